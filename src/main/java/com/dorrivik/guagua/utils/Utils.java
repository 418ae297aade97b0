/*
 * Provides a login check whose only result is false.
 */
package com.dorrivik.guagua.utils;

public class Utils {
    public static boolean isLogin() {
        return false;
    }
}

/*
 * The scheme and host that begin an in-app link; the page name follows as a query parameter.
 */
package com.dorrivik.guagua.utils.browser;

/**
 * 应用内跳转协议：SCHEME://HOST/native?name=xxx
 */
public class SchemeConstant {

    public static final String SCHEME = "guagua";

    public static final String HOST = "app";
}

package com.dorrivik.guagua.utils.net;

import java.nio.charset.StandardCharsets;

public class MD5Utils {

    /**
     * Reads hex digits (two per byte, either case) as UTF-8 text, e.g. "6869" gives "hi".
     */
    public static String hexToString(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}

package com.dorrivik.guagua.utils;

import java.util.Locale;

public class StringUtils {

    /**
     * A count in units of ten thousand with one decimal, e.g. 35000 gives "3.5".
     */
    public static String getPopularityText(int count) {
        return String.format(Locale.CHINA, "%.1f", count / 10000f);
    }
}

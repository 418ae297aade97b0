/*
 * Asks the package manager, with no flags, whether at least one activity can handle the given
 * intent.
 */
package com.dorrivik.guagua.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Activity 工具类
 */
public class ActivityUtils {

    /**
     * 是否有 Activity 能处理这个 Intent
     */
    public static boolean queryActivityIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}

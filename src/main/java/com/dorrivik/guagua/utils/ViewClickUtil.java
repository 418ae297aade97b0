/*
 * Blocks repeated taps by disabling a view, then re-enabling it after a delay of 1000 ms by
 * default.
 */
package com.dorrivik.guagua.utils;

import android.view.View;

public class ViewClickUtil {
    public static final int DOUBLE_CLICK_TIME = 1000;

    public static void preventViewMultipleClick(final View view) {
        preventViewMultipleClick(view, DOUBLE_CLICK_TIME);
    }

    public static void preventViewMultipleClick(final View view, int time) {
        if (view == null || time <= 0) {
            return;
        }
        view.setClickable(false);
        view.setEnabled(false);
        // The re-enable runs through the view's message queue after time ms; a null view or
        // non-positive time leaves the view untouched.
        view.postDelayed(() -> {
            view.setClickable(true);
            view.setEnabled(true);
        }, time);
    }
}

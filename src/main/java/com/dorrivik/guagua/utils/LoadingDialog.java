package com.dorrivik.guagua.utils;

import android.content.Context;

import e.d.a.a.a;

public class LoadingDialog {

    /**
     * Holds only the most recently shown dialog, which is the one dismissDialog closes.
     */
    public static a dialog;

    //显示对话框
    public static void showLoading(Context ct) {
        if (ct != null) {
            try {
                a.a_2 builder = new a.a_2(ct);
                builder.d("加载中...");
                builder.c(true);
                builder.b(true);
                dialog = builder.a();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //关闭对话框
    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

package com.dorrivik.guagua.utils;

import android.content.Context;

public class LoadingDialog {

    /**
     * Holds only the most recently shown dialog, which is the one dismissDialog closes and lets go.
     */
    public static ext.widget.dialog.loading.LoadingDialog dialog;

    //显示对话框
    public static void showLoading(Context ct) {
        if (ct != null) {
            try {
                ext.widget.dialog.loading.LoadingDialog.Builder builder = new ext.widget.dialog.loading.LoadingDialog.Builder(ct);
                builder.setMessage("加载中...");
                builder.setCancelable(true);
                builder.setCancelOutside(true);
                dialog = builder.create();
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
            dialog = null;
        }
    }
}

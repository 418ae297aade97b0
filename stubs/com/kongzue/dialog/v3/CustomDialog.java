// Stand-in for Kongzue DialogV3 (not served): shows a layout in a plain dialog and lets the caller bind it.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

/**
 * show hands the inflated layout to onBind before the dialog appears, then shows it; doDismiss
 * closes that same dialog.
 */
public class CustomDialog {
    private Dialog dialog;

    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    public static CustomDialog show(AppCompatActivity context, int layoutResId, OnBindView onBindView) {
        CustomDialog customDialog = new CustomDialog();
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        customDialog.dialog = dialog;
        if (onBindView != null) {
            onBindView.onBind(customDialog, view);
        }
        dialog.show();
        return customDialog;
    }

    public void doDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

/*
 * Stateless click listener that only shows a fixed short toast; share INSTANCE instead of creating
 * copies.
 */
package com.dorrivik.guagua.ui.money;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

public final class CheckUpdateListener implements View.OnClickListener {
    public static final CheckUpdateListener INSTANCE = new CheckUpdateListener();

    @Override
    public final void onClick(View view) {
        ToastUtils.showShort("已是最新版本");
    }
}

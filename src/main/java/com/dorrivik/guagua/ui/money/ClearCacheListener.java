/*
 * Stateless click listener that only shows a fixed short toast; share INSTANCE instead of creating
 * copies.
 */
package com.dorrivik.guagua.ui.money;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

public final class ClearCacheListener implements View.OnClickListener {
    public static final ClearCacheListener INSTANCE = new ClearCacheListener();

    @Override
    public final void onClick(View view) {
        ToastUtils.showShort("已清除");
    }
}

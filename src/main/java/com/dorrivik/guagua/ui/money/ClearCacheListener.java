package com.dorrivik.guagua.ui.money;

import android.view.View;

import e.g.a.a.y;

public final class ClearCacheListener implements View.OnClickListener {
    /**
     * Holds no state, so this one shared instance can serve every view.
     */
    public static final ClearCacheListener INSTANCE = new ClearCacheListener();

    @Override
    public final void onClick(View view) {
        y.o("已清除");
    }
}

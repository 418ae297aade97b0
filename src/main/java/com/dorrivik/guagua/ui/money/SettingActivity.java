/*
 * Shows the settings screen. The clear-cache and check-update rows reuse the shared listener
 * singletons, the back image finishes the activity, and the about-us row starts AboutUsActivity
 * with an explicit intent. Views come from findCachedViewById, the same lazy id-to-view map that
 * AboutUsActivity uses.
 */
package com.dorrivik.guagua.ui.money;

import android.content.Intent;
import android.view.View;

import com.dorrivik.guagua.R;
import com.dorrivik.guagua.base.MVCActivity;

import java.util.HashMap;

/**
 * 设置
 */
public final class SettingActivity extends MVCActivity {
    /**
     * Raw map from Integer view id to View, created on the first lookup.
     */
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    // Looks a view up once and caches it by id
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            // A missing id stores null, which the next call treats as not cached and looks up
            // again.
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void initView() {
        // The singletons hold no state, so sharing one instance across screens carries no
        // per-activity data.
        findCachedViewById(R.id.clear_cache_view).setOnClickListener(ClearCacheListener.INSTANCE);
        findCachedViewById(R.id.check_update_view).setOnClickListener(CheckUpdateListener.INSTANCE);

        findCachedViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        findCachedViewById(R.id.about_us_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });
    }
}

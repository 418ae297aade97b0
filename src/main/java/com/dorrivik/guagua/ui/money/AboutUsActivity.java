/*
 * Shows the about-us screen. The title row is moved below the status bar, and the back image
 * finishes the activity. A version label reads "v" plus Tutils.getVersionName(), and two text rows
 * open fixed document pages through SchemeProxy. Views are fetched through findCachedViewById,
 * which keeps them in a lazily created map.
 */
package com.dorrivik.guagua.ui.money;

import android.view.View;
import android.widget.TextView;

import com.dorrivik.guagua.R;
import com.dorrivik.guagua.base.MVCActivity;
import com.dorrivik.guagua.utils.Tutils;
import com.dorrivik.guagua.utils.browser.SchemeProxy;

import com.blankj.utilcode.util.BarUtils;

import java.util.HashMap;

/**
 * 关于我们
 */
public final class AboutUsActivity extends MVCActivity {
    /**
     * Raw map from Integer view id to View, created on first use by findCachedViewById.
     */
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    // Looks a view up once and caches it by id
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            // A null lookup is stored as well, but get then returns null and this branch runs
            // again, so only views that were found save repeated work.
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void initView() {
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.title_layout));

        findCachedViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });

        TextView versionText = (TextView) findCachedViewById(R.id.verson_tv);
        // For example, a version name of 1.2.0 is shown as v1.2.0.
        versionText.setText("v" + Tutils.getVersionName());

        findCachedViewById(R.id.sercie_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SchemeProxy.openScheme(AboutUsActivity.this, "https://docs.sample-site.example/mm/resources/agreement_js.html","");
            }
        });

        findCachedViewById(R.id.privacy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SchemeProxy.openScheme(AboutUsActivity.this, "https://docs.sample-site.example/mm/resources/privacy_js.html","");
            }
        });
    }
}

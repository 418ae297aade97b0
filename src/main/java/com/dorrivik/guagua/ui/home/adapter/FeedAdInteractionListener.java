/*
 * Finishes an on-demand feed ad for one row. When the SDK renders the express ad, the view goes
 * into the row held by the FeedAdLoadListener, and the ad is stored on that row's data item. A
 * later convert of the same item then reuses the stored ad through attachAdView instead of loading
 * another.
 */
package com.dorrivik.guagua.ui.home.adapter;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class FeedAdInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final FeedAdLoadListener feedAdLoadListener;

    public final TTNativeExpressAd ad;
    public FeedAdInteractionListener(FeedAdLoadListener feedAdLoadListener, TTNativeExpressAd ad) {
        this.feedAdLoadListener = feedAdLoadListener;
        this.ad = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
    }

    @Override
    public void onAdShow(View view, int type) {
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.e(BaseQuickAdapter.TAG, "广告列表2render failed, "+ msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        feedAdLoadListener.adapter.attachAdView(view, feedAdLoadListener.holder);
        // The ad is stored only after a successful render; a failed render leaves the item without
        // an ad, so the next convert requests one again.
        feedAdLoadListener.bean.setAdBean(ad);
    }
}

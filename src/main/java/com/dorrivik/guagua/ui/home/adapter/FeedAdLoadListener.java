/*
 * Listens for a single-ad feed load started by VideoAdapter.loadFeedAdForItem. It keeps the
 * adapter, the row holder and the item that were current when the request was made. On success it
 * passes itself and the first ad to a FeedAdInteractionListener and then starts the render. The
 * view is placed in the row only after rendering succeeds, not when the load completes.
 */
package com.dorrivik.guagua.ui.home.adapter;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.guagua.bean.VideoBean;

import java.util.List;

public class FeedAdLoadListener implements TTAdNative.NativeExpressAdListener {
    public final VideoAdapter adapter;
    public final BaseViewHolder holder;
    public final VideoBean.DataBean bean;

    public FeedAdLoadListener(VideoAdapter adapter, BaseViewHolder helper, VideoBean.DataBean item) {
        this.adapter = adapter;
        this.holder = helper;
        this.bean = item;
    }

    @Override
    public void onError(int code, String message) {
        Log.e(BaseQuickAdapter.TAG, "广告onError" + message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // Only the first ad is used; the slot built in loadFeedAdForItem asks for one.
        if (ads != null && ads.size() > 0) {
            TTNativeExpressAd ad = ads.get(0);
            ad.setExpressInteractionListener(new FeedAdInteractionListener(this, ad));
            ad.render();
        } else {
            // A null or empty list is logged, and the row's ad container stays as
            // loadFeedAdForItem left it: cleared and visible.
            Log.e(BaseQuickAdapter.TAG, "广告onError");
        }
    }
}

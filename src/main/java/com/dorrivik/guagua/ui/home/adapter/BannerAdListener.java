/*
 * Receives the result of the banner express-ad load started by VideoAdapter.loadBannerAd and
 * passes the first ad to a BannerAdInteractionListener before rendering it. The group and view
 * fields are the row's ad container and its outer banner view, which that interaction listener
 * fills and shows once rendering succeeds.
 */
package com.dorrivik.guagua.ui.home.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class BannerAdListener implements TTAdNative.NativeExpressAdListener {
    public final ViewGroup group;
    public final View view;

    public BannerAdListener(VideoAdapter adapter, ViewGroup adContainerView, View bannerView) {
        group = adContainerView;
        view = bannerView;
    }

    @Override
    public void onError(int code, String message) {
        // A load failure is only logged, so the row's banner stays as it was.
        Log.e("ad", message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list leaves the row unchanged.
        if (ads == null || ads.size() == 0) {
            return;
        }
        TTNativeExpressAd ad = ads.get(0);
        ad.setExpressInteractionListener(new BannerAdInteractionListener(this));
        ad.render();
    }
}

/*
 * Places a rendered banner ad into the container held by its BannerAdListener and slides it in
 * from the right. It is created in BannerAdListener.onNativeExpressAdLoad for the first loaded ad,
 * and reads that listener's group and view fields only when rendering succeeds; click, show and
 * render-failure callbacks change nothing.
 */
package com.dorrivik.guagua.ui.home.adapter;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import com.blankj.utilcode.util.ScreenUtils;

public class BannerAdInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final BannerAdListener bannerAdListener;

    public BannerAdInteractionListener(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
    }

    @Override
    public void onAdShow(View view, int type) {
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // Clearing first means the group holds just this ad view, even if the row rendered a
        // banner before.
        bannerAdListener.group.removeAllViews();
        bannerAdListener.group.addView(view);
        // VideoAdapter's onReset sets this outer banner view GONE, so it has to be made visible
        // again here.
        bannerAdListener.view.setVisibility(View.VISIBLE);

        // 从屏幕右侧滑入
        TranslateAnimation translateAnimation = new TranslateAnimation(ScreenUtils.getAppScreenWidth(),
                0, 0, 0);
        // The slide starts one app-screen width to the right (for example 1080 px) and settles at
        // 0 over 1000 ms, slowing toward the end.
        translateAnimation.setDuration(1000);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        bannerAdListener.group.startAnimation(translateAnimation);
    }
}

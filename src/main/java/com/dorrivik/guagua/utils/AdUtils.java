/*
 * Static helpers that request ads from the ad SDK through TTAdManagerHolder and show them. Banner
 * ads and interaction express ads are loaded asynchronously, and each one's rendered view replaces
 * the contents of the ViewGroup passed in. Reward videos show a shared loading dialog, play once
 * the video is cached and report the close to an OnAdListener. The last ad of each kind and the
 * dialog live in static fields, so all callers share them and a new request clears the previous ad
 * reference.
 */
package com.dorrivik.guagua.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dorrivik.guagua.utils.ad.TTAdManagerHolder;

import ext.widget.dialog.loading.LoadingDialog;

import java.util.List;

public class AdUtils {

    /**
     * The reward video from the last load; it is set in the load callback and shown once the video
     * is cached.
     */
    public static TTRewardVideoAd mttRewardVideoAd;

    /**
     * The banner from the last load; it is cleared at the start of each loadBannerAd call and set
     * when a load succeeds, so all callers share one reference.
     */
    public static TTNativeExpressAd mTTAd;
    /**
     * Slot code ids passed to setCodeId as they stand.
     */
    public static final String BANNER_AD_1 = "BANNER_AD_1_CODE_ID";
    public static final String BANNER_AD_2 = "BANNER_AD_2_CODE_ID";
    public static final String BANNER_AD_CHILD = "BANNER_AD_CHILD_CODE_ID";
    public static final String BANNER_SPLASH = "BANNER_SPLASH_CODE_ID";//开屏


    /**
     * Requests one banner of width by height dp for the slot id given in ad; the result arrives in
     * the listener, which binds it to mExpressContainer and renders it.
     */
    public static TTNativeExpressAd loadBannerAd(Activity activity, int width, int height, String ad, ViewGroup mExpressContainer) {
        mTTAd = null;
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                //广告id
                .setCodeId(ad)
                //是否支持DeepLink
                .setSupportDeepLink(true)
                .setAdCount(1)
                //期望模板广告view的size,单位dp
                .setExpressViewAcceptedSize(width, height)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("onError", "" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list ends the load with nothing shown.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // The banner rotates every 30 seconds, which is 30 * 1000 ms.
                mTTAd.setSlideIntervalTime(30 * 1000);//设置轮播
                // The listeners are bound before render(), so the render-success callback can put
                // the view into the container.
                bindAdListener(mTTAd, mExpressContainer, activity);
                mTTAd.render();//调用render开始渲染广告
            }
        });
        return mTTAd;
    }

    public static final String CHA_PING = "CHA_PING_CODE_ID";
    public static TTNativeExpressAd mExpressAd;

    /**
     * Loads one interaction express ad for the CHA_PING slot at 280 by 200 dp and, once it
     * renders, makes it the only child of mExpressContainer.
     */
    public static TTNativeExpressAd loadInteractionExpressAd(Activity context, ViewGroup mExpressContainer) {
        mExpressAd = null;

        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        //step2:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CHA_PING) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(280, 200) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)

                .build();
        //step3:调用loadInteractionExpressAd请求广告
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load empties the container instead of leaving an earlier ad in place.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mExpressAd = ads.get(0);
                mExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("ExpressView", "render fail:" + code);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Clearing first keeps a single ad view in the container when the method
                        // runs again.
                        mExpressContainer.removeAllViews();
                        mExpressContainer.addView(view);
                    }

                    @Override
                    public void onAdDismiss() {
                    }
                });
                mExpressAd.render();
            }
        });
        return mExpressAd;
    }

    /**
     * The shared loading dialog; while it is non-null, the next call reuses it instead of building
     * one.
     */
    public static LoadingDialog dialog;

    public static void loadRewardVideoAd(Activity context, OnAdListener listener) {
        // The dialog is built on the calling activity and released when the load ends, so a later
        // call from another activity gets its own.
        if (dialog == null) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder(context);
            builder.setMessage("加载中...");
            builder.setCancelable(true);
            builder.setCancelOutside(true);
            dialog = builder.create();
        }
        dialog.show();
        mttRewardVideoAd = null;

        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId("REWARD_VIDEO_CODE_ID")
                //支持DeepLink
                .setSupportDeepLink(true)
                //否必传，如果是在广告展示的时候传递的话，可以不传
                .setRewardName("金币")
                //否必传，如果是在广告展示的时候传递的话，可以不传
                .setRewardAmount(3)
                //否必传，如果是在广告展示的时候传递的话，可以不传
                .setUserID("user123")
                //否必传，如果是在广告展示的时候传递的话，可以不传
                .setMediaExtra("media_extra")
                //期望视频的播放方向：竖屏
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        // The ad is shown from onRewardVideoCached, not from onRewardVideoAdLoad, so playback
        // starts only once the video is cached; the load callback only stores the ad and attaches
        // its listeners.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // On an error the dialog is dismissed and dropped, no ad is shown and the
                // listener's close() is not called.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // The completion and reward-verify callbacks here do nothing, so close()
                        // fires whenever the user closes the ad.
                        if (listener != null) {
                            listener.close();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                });
            }

            @Override
            public void onRewardVideoCached() {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                // The ad plays on the activity that started the load.
                if (mttRewardVideoAd != null)
                    mttRewardVideoAd.showRewardVideoAd(context);
            }
        });
    }

    public interface OnAdListener {
        /**
         * 广告结束
         */
        void close();
    }

    /**
     * Attaches the render and dislike callbacks that put the rendered banner into
     * mExpressContainer or empty it; loadBannerAd calls this before render().
     */
    public static void bindAdListener(TTNativeExpressAd ad, ViewGroup mExpressContainer, Activity context) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + code + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:");
                //返回view的宽高 单位 dp
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        ad.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Picking a dislike reason removes the ad from the container.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
        ad.getInteractionType();
    }
}

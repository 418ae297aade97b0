/*
 * Loads and shows ads from the com.qq.e ad SDK through one shared instance from getInstance.
 * loadBannerAd puts a banner, sized to the screen width, into a given layout. loadInterstitialAd
 * requests native express ads for a container and shows the first one returned. Image ads are
 * added and rendered as soon as they arrive. Video ads first get mediaListener and a preload, and
 * are added and rendered in onVideoCached. The loaded ad views, the container, the banner and the
 * isPreloadVideo flag live in fields that every caller shares, and cleanUp destroys the views and
 * drops the container.
 */
package com.dorrivik.guagua.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GDTAdUtils {

    /**
     * Tag used for the log lines of the native ad and video callbacks below.
     */
    public static final String TAG = "NativeExpress";



    /*  开发者申请的APPID和Position ID     */
    public static final String APP_ID = "YOUR_GDT_APP_ID";
    /**
     * Position ids are passed with APP_ID when an ad is created. Some values repeat:
     * ad_step_bubble and ad_timing_bubble share one id, and so do ad_banner_mine and
     * ad_banner_walk, so those places request from the same position.
     */
    public static final String ad_step_bubble = "8091005150886644";//步数轮播气泡
    public static final String ad_sport =  "6011801170183508";//运动页面
    public static final String ad_other = "7061200180089640";//有赏
    public static final String ad_timing_bubble = "8091005150886644";//定时领币气泡
    public static final String ad_charging = "8011003189966858";//我的步数-充值页面横幅
    public static final String ad_banner_mine = "1081102110382791";//我的页面
    public static final String ad_banner_walk = "1081102110382791";//走路页面
    public static final String ad_step_count = "3051300170580517";//我的步数页面
    public static final String ad_sign = "9011201150582536";//签到页面广告
    public static final String ad_mrfx = "7051705110582603";//每日分享广告
    public static final String ad_jlsp = "5031603130286681";//激励视频广告
    public static final String ad_mryd = "3001109150687569";//每日阅读
    public static final String ad_medal = "2091804189978135";//勋章奖励解锁成功
    public static final String ad_mbbs = "9031008110183642";//明白了解锁皇冠
    public static final String ad_splash = "6020095927437675";

    /*  广点通视频容器  */
    public ViewGroup mContainer;
    /*  信息流广告  */
    public NativeExpressADView nativeExpressADView;
    /**
     * Replaced on each loadInterstitialAd call, so only the loader of the latest request is held.
     */
    public NativeExpressAD nativeExpressAD;
    /**
     * At most one banner is held: loadBannerAd destroys the previous one before creating the next,
     * and cleanUp destroys the last.
     */
    public UnifiedBannerView mBannerView;

    public static GDTAdUtils mInstance;

    /**
     * Creates the instance on the first call under the class lock and returns the same one
     * afterwards, so all fields are shared by every screen that uses it.
     */
    public static GDTAdUtils getInstance(){
        if(mInstance == null){
            synchronized (GDTAdUtils.class){
                if(mInstance == null){
                    mInstance = new GDTAdUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Starts true. It is set to false as soon as an image ad arrives and is never set back to
     * true, so on this shared instance later video ads are added and rendered at once, without
     * waiting for a preload.
     */
    public boolean isPreloadVideo = true;

    /**
     * 广告尺寸：宽度撑满，高度自适应
     */
    private ADSize getMyADSize() {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;   // 全屏展示广告
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;  // 高度自适应
        return new ADSize(width, height);
    }

    /**
     * 显示banner广告
     */
    public void loadBannerAd(String ad_banner, ViewGroup mLayBanner, Activity activity) {
        // Destroys the banner from an earlier call before its slot is reused, so only one banner
        // stays alive.
        if (mBannerView != null){
            mBannerView.destroy();
        }
        // Clears the layout and makes it visible again, because onADClosed below may have set it
        // to GONE.
        mLayBanner.removeAllViews();
        mLayBanner.setVisibility(View.VISIBLE);
        mBannerView = new UnifiedBannerView(activity, APP_ID, ad_banner, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
                // Closing the banner hides the whole layout until the next loadBannerAd call shows
                // it again.
                mLayBanner.setVisibility(View.GONE);
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });
        Point outSize = new Point();
        // Width comes from the default display in pixels. For example, 1080 wide gives a height of
        // round(1080 / 6.4) = round(168.75) = 169.
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        // 宽度为屏幕宽度，宽高比 6.4:1
        mLayBanner.addView(mBannerView, new LinearLayout.LayoutParams(outSize.x, Math.round(outSize.x / 6.4f)));
        // The load starts only after the view has been attached with its size.
        mBannerView.loadAD();
    }

    /**
     * Builds a new option on each call: auto-play policy 1, muted auto-play and sound on in the
     * detail page. It never returns null.
     */
    public static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1); // 自动播放策略
        builder.setAutoPlayMuted(true); // 自动播放时静音
        builder.setDetailPageMuted(false); // 视频详情页不静音
        return builder.build();
    }

    /*  * 根据代码位初始化获取/展示插屏信息流广告  */
    public void loadInterstitialAd(Context context, int height, String adCode, ViewGroup mContainer) {
        try {
            // Stored in the field because onVideoCached in mediaListener reads the field, while
            // the callbacks in this method use the parameter.
            this.mContainer = mContainer;
            Log.e("adCode", adCode + "");
            // Width always fills the parent. A height of 0 means wrap content, and any other value
            // is used as given, for example 300 stays 300.
            ADSize size = new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
            nativeExpressAD = new NativeExpressAD(context, size, APP_ID, adCode, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> adList) {
                    // Frees the view from the previous load before the new one takes its place.
                    if (nativeExpressADView != null) {
                        nativeExpressADView.destroy();
                    }

                    // The container is shown and emptied before the new ad goes in, because a
                    // close may have hidden it or left an old view in it.
                    if (mContainer.getVisibility() != View.VISIBLE) {
                        mContainer.setVisibility(View.VISIBLE);
                    }
                    if (mContainer.getChildCount() > 0) {
                        mContainer.removeAllViews();
                    }
                    // Up to three ads are requested, but only the first in the list is shown.
                    nativeExpressADView = adList.get(0);

                    // Pattern type 2 is handled as a video ad. It is rendered later in
                    // onVideoCached when the preload flag is set.
                    if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                        nativeExpressADView.setMediaListener(mediaListener);
                        // 视频素材广告先缓存视频，再进行广告的曝光
                        if (isPreloadVideo) {
                            nativeExpressADView.preloadVideo();
                        }
                    } else {
                        isPreloadVideo = false; // 图文广告无需调用 preloadVideo()
                    }
                    /*  非视频素材广告无需缓存视频素材,直接进行广告的曝光  */
                    if (!isPreloadVideo) { // 如果广告不需要进行视频缓存，可以直接进行广告的渲染和展示，可在 onRenderSuccess 收到渲染结果的回调
                        mContainer.addView(nativeExpressADView);
                        nativeExpressADView.render();
                    }

                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {
                    Log.i(TAG, "onRenderFail");
                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {
                }

                @Override
                public void onADExposure(NativeExpressADView adView) {
                    Log.i(TAG, "onADExposure");
                }

                @Override
                public void onADClicked(NativeExpressADView adView) {
                    Log.i(TAG, "onADClicked");
                }

                @Override
                public void onADClosed(NativeExpressADView adView) {
                    Log.i(TAG, "onADClosed");
                    // Empties and hides the container only when it still holds a view.
                    if (null != mContainer && mContainer.getChildCount() > 0) {
                        mContainer.removeAllViews();
                        mContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {
                    Log.i(TAG, "onADLeftApplication");
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView adView) {
                    Log.i(TAG, "onADOpenOverlay");
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView adView) {
                    Log.i(TAG, "onADCloseOverlay");
                }

                @Override
                public void onNoAD(AdError e) {
                    // A failed load is only logged, so the container keeps whatever state it had.
                    Log.i(TAG, "onNoAD" + "" + e.getErrorMsg() + "" + "code--" + e.getErrorCode());
                }

            });
            VideoOption videoOption = getVideoOption();
            if (videoOption != null) {
                nativeExpressAD.setVideoOption(videoOption);
            }
            // Always passes 1, which getVideoPlayPolicy returns unchanged.
            nativeExpressAD.setVideoPlayPolicy(getVideoPlayPolicy(1, context));
            // Asks for three ads, though onADLoaded uses only the first.
            nativeExpressAD.loadAD(3);
        }catch (Exception e){
            // Errors thrown while setting up the request are logged and swallowed. Errors inside
            // the later callbacks are not caught here.
            Log.e(TAG, "loadInterstitialAd", e);
        }
    }

    /**
     * One listener is shared by every load. It is attached only to video ads, in onADLoaded.
     */
    public NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView adView) {
        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {
            Log.i(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long videoDuration) {
            Log.i(TAG, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {

        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {

        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {

        }

        @Override
        public void onVideoError(NativeExpressADView adView, AdError error) {
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView adView) {
            Log.i(TAG, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView adView) {
            Log.i(TAG, "onVideoPageClose");
        }

        @Override
        public void onVideoCached(NativeExpressADView adView) {
            Log.i(TAG, "onVideoCached");
            // 视频预加载完毕后立即渲染展示
            if (isPreloadVideo && nativeExpressADView != null) {
                if (mContainer.getChildCount() > 0) {
                    mContainer.removeAllViews();
                }
                mContainer.addView(nativeExpressADView);
                nativeExpressADView.render();
            }
        }
    };
    /*  返回视频播放策略  */
    public static int getVideoPlayPolicy(int videoPolicy, Context context) {
        // Maps the requested policy: 1 stays 1, 2 stays 2, and 0 becomes 1 with WiFi connected and
        // 2 without it. Any other value returns 0.
        if (videoPolicy == 1) {
            return 1;
        }
        if (videoPolicy == 0) {
            // 仅在WIFI已连接时自动播放
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return wifiInfo != null && wifiInfo.isConnected() ? 1 : 2;
        }
        if (videoPolicy == 2) {
            return 2;
        }
        return 0;
    }

    /**
     * Destroys both views and drops the container reference. The view fields still point at the
     * destroyed objects, so a later onADLoaded or loadBannerAd destroys them again before
     * replacing them.
     */
    public void cleanUp() {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        if (mContainer != null) {
            mContainer = null;
        }
    }
}

/*
 * Binds a mixed list of video rows and ad rows for the home feed, and keeps a queue of upcoming
 * videos for the player. convert chooses by row type. Video rows set up a VideoHomePlayer through
 * the cache proxy, a cover that falls back to a video frame, counts, a like button, and player
 * callbacks that forward to videoListener. Ad rows reuse an ad stored on the item, take one from a
 * static pool of preloaded ads, or load one on demand through this package's listener classes.
 * pendingVideos is refilled on OkHttp's callback thread and drained by pollNextVideo. sharedAds
 * and adLoadPending are static, so every adapter instance shares one ad pool.
 */
package com.dorrivik.guagua.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.danikula.videocache.HttpProxyCacheServer;
import com.dorrivik.guagua.AppApplication;
import com.dorrivik.guagua.R;
import com.dorrivik.guagua.bean.VideoBean;
import com.dorrivik.guagua.custom.VideoHomePlayer;
import com.dorrivik.guagua.custom.jzvd.JZMediaIjk;
import com.dorrivik.guagua.utils.GsonUtil;
import com.dorrivik.guagua.utils.OkhttpUtils;
import com.dorrivik.guagua.utils.RequestUtil;
import com.dorrivik.guagua.utils.StringUtils;
import com.dorrivik.guagua.utils.VideoUtils;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import shared.core.base.video.VideoListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VideoAdapter extends BaseMultiItemQuickAdapter<VideoBean.DataBean, BaseViewHolder> {
    /**
     * Null when the adapter is built without a RecyclerView; in that case no item types are
     * registered and no scroll listener is added.
     */
    public RecyclerView recyclerView;
    /**
     * Written only by the scroll listener; it stays false until the first scroll state change.
     */
    public boolean canScrollDown;

    /**
     * Optional: each player callback checks it for null before forwarding, so playback works
     * without one.
     */
    public VideoListener videoListener;

    /**
     * Consumed from the front by pollNextVideo. A successful list response replaces the whole
     * queue rather than appending, and this happens on the network callback thread, under the
     * adapter's lock that pollNextVideo holds too.
     */
    public List<VideoBean.DataBean> pendingVideos = new ArrayList<>();

    /**
     * Shared by all adapters. preloadAds appends ads to it and bindFeedAd removes them from the
     * front.
     */
    public static List<TTNativeExpressAd> sharedAds = new ArrayList<>();
    /**
     * Starts true so the first adapter constructed sends a preload; resetAdCache sets it back to
     * true.
     */
    public static boolean adLoadPending = true;
    /**
     * -1 selects the recommendation endpoint in pollNextVideo; any other value is sent as catId to
     * the list endpoint.
     */
    public int categoryId;
    public Context appContext;
    public int totalCount;
    /**
     * Item types and the scroll listener depend on the RecyclerView argument, but the ad preload
     * depends only on the static flag.
     */
    public VideoAdapter(Context context, int categoryId, List<VideoBean.DataBean> data, RecyclerView recyclerView) {
        super(data);
        this.categoryId = categoryId;
        this.appContext = context;
        if (recyclerView != null) {
            addItemType(VideoBean.AD, R.layout.item_feed_ad);
            addItemType(VideoBean.VIDEO, R.layout.item_fragment_video);
            this.recyclerView = recyclerView;

            // 添加滚动监听
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // 记录是否仍在滚动或可继续向下滚动
                    canScrollDown = newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.canScrollVertically(1);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
        // The flag is cleared as soon as the request is sent, not when ads arrive, so adapters
        // built during the load don't start a second one.
        if (adLoadPending) {
            preloadAds();
            adLoadPending = false;
        }

    }

    /**
     * Empties the pool and rearms the preload for the next adapter constructed; items that already
     * hold an ad keep it.
     */
    public static void resetAdCache() {
        sharedAds.clear();
        adLoadPending = true;
    }

    /**
     * Requests three feed ads at app-screen width and starts rendering each one on arrival, so
     * bindFeedAd can attach views taken from the pool. Being static, it builds the ad loader from
     * AppApplication's context.
     */
    public static void preloadAds() {
        AdSlot mSlot = new AdSlot.Builder().setCodeId("FEED_AD_CODE_ID") // 信息流广告的位置id
                .setExpressViewAcceptedSize(ScreenUtils.getAppScreenWidth(), 0) // 高设为 0 ，SDK 就会自动计算高度，以保持原比例
                .setImageAcceptedSize(640, 320)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .build();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(AppApplication.getContext());
        mTTAdNative.loadNativeExpressAd(mSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(BaseQuickAdapter.TAG, "广告onError" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() <= 0) {
                    Log.e(BaseQuickAdapter.TAG, "广告onError");
                    return;
                }
                // Ads join the pool before their render finishes; rendering is started here and
                // nothing waits for it.
                sharedAds.addAll(ads);
                for (TTNativeExpressAd ad : ads) {
                    ad.render();
                }
            }
        });
    }

    /**
     * Chooses the download button label from the ad's app status. Non-app ads and status codes
     * outside the listed cases get the browse label. It runs once at bind time and again on every
     * onADStatusChanged.
     */
    public final void updateAdButtonText(TextView btnToDownload, NativeUnifiedADData ad) {
        if (!ad.isAppAd()) {
            btnToDownload.setText("浏览");
        } else {
            switch (ad.getAppStatus()) {
                case 1: //已安装
                    btnToDownload.setText("启动");
                    break;
                case 8: //下载完成
                    btnToDownload.setText("安装");
                    break;
                case 4: //下载中
                    // For example, progress 42 shows "42%".
                    btnToDownload.setText(ad.getProgress() + "%");
                    break;
                case 16: //下载失败重新下载
                    btnToDownload.setText("下载失败，重新下载");
                    break;
                case 0: //未下载
                    btnToDownload.setText("立即下载");
                    break;
                case 2: //可更新
                    btnToDownload.setText("更新");
                    break;
                default:
                    btnToDownload.setText("浏览");
                    break;

            }
        }
    }

    @Override
    public void convert(BaseViewHolder helper, final VideoBean.DataBean item) {
        // Rows bound after the host Activity is destroyed are skipped, since Glide.with rejects a
        // destroyed Activity.
        if (appContext instanceof Activity) {
            if (((Activity) appContext).isDestroyed()) {
                return;
            }
        }
        if (item.getItemType() == VideoBean.AD) {
            helper.setVisible(R.id.iv_play, false);
            // An item that already holds an ad reuses it, so scrolling back to the row loads
            // nothing new; the ad's type picks either the express view or the unified-ad binding.
            if (item.getAdBean() != null) {
                if (item.getAdBean() instanceof TTNativeExpressAd) {
                    attachAdView(((TTNativeExpressAd) item.getAdBean()).getExpressAdView(), helper);
                } else {
                    bindGdtAd((NativeUnifiedADData) item.getAdBean(), helper);
                }
            } else {
                // Rows still waiting for an ad get random display figures. Popularity falls in
                // 30000 to 149999 (Math.random() of 0.5 gives 90000) before StringUtils formats
                // it, and the like count falls in 200 to 999.
                int popularity = 30000 + (int) (Math.random() * 120000);
                helper.setText(R.id.tv_popularity, StringUtils.getPopularityText(popularity) + "万");
                int loveCount = new Random().nextInt(800) + 200;
                helper.setText(R.id.tv_love_count, String.valueOf(loveCount));
                bindFeedAd(helper, item);
            }
        } else if (item.getItemType() == VideoBean.VIDEO) {
            VideoHomePlayer player = helper.getView(R.id.videoPlayer);
            player.setListAdapter(this);
            // The proxy comes from the application, so every row shares one cache server.
            HttpProxyCacheServer proxy = AppApplication.getInstance().getVideoCacheProxy(appContext);

            player.setCurrentVideo(item, helper.getLayoutPosition());
            // The player receives the URL returned by proxy.getProxyUrl, not the raw item URL.
            player.setUp(proxy.getProxyUrl(item.getVideoUrl()),
                    item.getTitle(), 0,
                    JZMediaIjk.class);

            // Autoplay fires once: clearing the flag before starting stops a later rebind of the
            // same item from starting it again.
            if (item.isAutoPlay()) {
                item.setAutoPlay(false);
                player.startVideo();
            }
            // These views are captured by the callbacks below, so onReset and onNormalScreen act
            // on this row's banner.
            final View bannerView = helper.getView(R.id.ll_banner_ad);
            final ViewGroup bannerGroup = helper.getView(R.id.layout_banner_ad);
            // The listener is replaced on each bind, so its callbacks refer to the item and holder
            // from the latest bind.
            player.setOnVideoListener(new VideoHomePlayer.VideoPlayerListener() {

                @Override
                public void onPlayingStarted() {
                    if (videoListener != null) {
                        videoListener.onPlayStart();
                    }
                }

                @Override
                public void onPaused() {
                    if (videoListener != null) {
                        videoListener.onPlayPause();
                    }
                }

                @Override
                public void onError() {
                    if (videoListener != null) {
                        videoListener.onPlayError();
                    }
                }

                @Override
                public void onReset() {
                    // Hiding and emptying the banner on reset stops a recycled row from showing
                    // the previous video's banner.
                    bannerView.setVisibility(View.GONE);
                    bannerGroup.removeAllViews();
                    if (videoListener != null) {
                        videoListener.onPlayRelease();
                    }
                }

                @Override
                public void onNormalScreen() {
                    // Only every third row loads a banner on leaving full screen: positions 2, 5
                    // and 8 pass because, for example, (2 + 1) % 3 == 0, while positions 0 and 1
                    // don't.
                    if ((helper.getLayoutPosition() + 1) % 3 == 0) {
                        loadBannerAd(helper, bannerGroup, bannerView);
                    }
                }

                @Override
                public void onStartVideo(VideoBean.DataBean bean) {
                    // A fetch starts for the recommendation adapter or when the queue is empty. It
                    // uses the playing item's catId, not the adapter's categoryId.
                    if (categoryId == -1 || pendingVideos == null || pendingVideos.size() == 0) {
                        loadVideoList(item.getCatId());
                    }
                }
            });

            // If the cover URL fails, PosterLoadListener swaps in a frame taken from the video.
            Glide.with(appContext).load(item.getCoverUrl()).listener(new PosterLoadListener(this, item, player))
                    .into(player.posterImageView);
            // Views are shown in units of ten thousand and cut to two decimals: 123456 becomes
            // 12.34 and 999 becomes 0.09.
            int watchCount = (int) item.getWatchCount();
            double count = watchCount / 10000.0;
            String text = BigDecimal.valueOf(count).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
            helper.setText(R.id.tv_popularity, text + "万");

            final ImageView likeButton = helper.getView(R.id.iv_love);
            // A recycled row may come from a liked video: the button follows this item.
            likeButton.setEnabled(!item.isLikeAdded());
            // The count shown is the item's stored value, which includes any local like added
            // before the row was recycled.
            int loveCount = item.getLoveCount();
            helper.setText(R.id.tv_love_count, String.valueOf(loveCount));

            int commentCount = item.getCommentCount();
            helper.setText(R.id.tv_comment_count, String.valueOf(commentCount));

            // The count rises only on the local item; nothing here sends it anywhere.
            // The new value is set on the row's count, so the row (and its playing video) isn't rebound.
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int loveCount = item.getLoveCount();
                    item.setLoveCount(loveCount + 1);
                    item.setLikeAdded(true);
                    helper.setText(R.id.tv_love_count, String.valueOf(loveCount + 1));
                    // 禁用点赞按钮，防止重复点击
                    likeButton.setEnabled(false);
                }
            });
        }
        // This runs for every row type. INVISIBLE hides the love area but keeps its space in the
        // layout.
        View viewLove = helper.getView(R.id.ll_love);
        viewLove.setVisibility(View.INVISIBLE);
        viewLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appContext instanceof Activity) {
                }
            }
        });
    }

    /**
     * Posts a signed form request for one category's videos. The signature covers timestamp,
     * catId, excludedIdList and requestId, and is then added as its own field. The order of the
     * form fields follows the HashMap's iteration order. A failed call leaves pendingVideos
     * unchanged.
     */
    public void loadVideoList(int catId) {
        String timestamp = System.currentTimeMillis() + "";
        // Sends the IDs from VideoUtils as already shown, to be excluded from the result.
        String excludedIdList = VideoUtils.getShowedVideoID();
        String requestId = RequestUtil.getRequestId();
        String url = "https://api.example/v1/video/list";
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", timestamp);
        params.put("catId", String.valueOf(catId));
        params.put("excludedIdList", excludedIdList);
        params.put("requestId", requestId);
        String sign = RequestUtil.sign(params);
        params.put("sign", sign);

        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formBuilder.build();
        Request request = new Request.Builder()
                .post(body)
                .url(url)
                .build();

        Call call = OkhttpUtils.getClient().newCall(request);
        // OkHttp runs these callbacks on its worker thread, not the main thread, which is why the
        // assignment below takes the adapter's lock.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // An error page or other non-JSON body parses to null and keeps the queue.
                VideoBean videoBean = GsonUtil.parse(json, VideoBean.class);
                if (videoBean != null && videoBean.getData() != null) {
                    // A non-zero code leaves the current queue in place.
                    if (videoBean.getCode() == 0) {
                        synchronized (VideoAdapter.this) {
                            pendingVideos = videoBean.getData();
                        }
                    }
                }
            }
        });

    }

    /**
     * Returns the head of the queue, or null when it is empty, then starts a refill if two or
     * fewer remain. For example, with 3 queued one is returned and 2 remain, so a fetch starts;
     * once it lands the new list replaces those 2. Each poll made while two or fewer remain sends
     * another request.
     */
    public synchronized VideoBean.DataBean pollNextVideo() {
        VideoBean.DataBean dataBean;
        if (pendingVideos.size() > 0) {
            dataBean = pendingVideos.get(0);
            pendingVideos.remove(0);
        } else {
            dataBean = null;
        }

        // 剩余不多时预取下一批
        if (pendingVideos.size() <= 2) {
            if (categoryId == -1) {
                loadRecommendedVideos();
            } else {
                loadVideoList(categoryId);
            }
        }
        return dataBean;
    }

    /**
     * Sends the same signed form post as loadVideoList but without catId, to the recommendation
     * endpoint; pollNextVideo calls it when categoryId is -1.
     */
    public final void loadRecommendedVideos() {
        String timestamp = System.currentTimeMillis() + "";
        String excludedIdList = VideoUtils.getShowedVideoID();
        String requestId = RequestUtil.getRequestId();
        String url = "https://api.example/v1/video/recommendList";

        Map<String, String> params = new HashMap<>();
        params.put("timestamp", timestamp);
        params.put("excludedIdList", excludedIdList);
        params.put("requestId", requestId);
        String sign = RequestUtil.sign(params);
        params.put("sign", sign);

        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formBuilder.build();
        Request request = new Request.Builder()
                .post(body)
                .url(url)
                .build();

        Call call = OkhttpUtils.getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // An error page or other non-JSON body parses to null and keeps the queue.
                VideoBean videoBean = GsonUtil.parse(json, VideoBean.class);
                if (videoBean != null && videoBean.getData() != null) {
                    if (videoBean.getCode() == 0) {
                        synchronized (VideoAdapter.this) {
                            pendingVideos = videoBean.getData();
                        }
                    }
                }
            }
        });
    }

    /**
     * The banner width is ScreenUtils.getAppScreenWidth() - 16 and the height keeps a 640:100
     * ratio. For example, if ScreenUtils.getAppScreenWidth() is 1080 the banner is 1064 wide and
     * 166.25 high.
     */
    public void loadBannerAd(BaseViewHolder helper, ViewGroup adContainerView, View bannerView) {

        // The second size argument is a float, so the height keeps its fraction instead of being
        // cut to an int.
        AdSlot mSlot = new AdSlot.Builder().setCodeId("BANNER_AD_CODE_ID") // Banner 广告的位置id
                .setExpressViewAcceptedSize(ScreenUtils.getAppScreenWidth() - 16, (ScreenUtils.getAppScreenWidth() - 16) * 100 / 640f)
                .setImageAcceptedSize(640, 320)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();

        // The listener captures this row's container and banner view; the ad arrives and is
        // rendered into them asynchronously.
        TTAdSdk.getAdManager().createAdNative(appContext).loadBannerExpressAd(mSlot, new BannerAdListener(this, adContainerView, bannerView));
    }

    /**
     * Takes the oldest preloaded ad, or requests a single ad for this row when the pool is empty.
     * The size check runs before removal: with one ad left, preloadAds asks for three more and
     * this row takes the last one. Every bind made while the pool holds one ad triggers another
     * preload.
     */
    public final void bindFeedAd(BaseViewHolder helper, VideoBean.DataBean item) {
        if (sharedAds.size() == 0) {
            loadFeedAdForItem(helper, item);
        } else {
            if (sharedAds.size() <= 1) {
                preloadAds();
            }
            ViewGroup adContainerView = helper.getView(R.id.layout_feed_ad);
            adContainerView.setVisibility(View.VISIBLE);
            adContainerView.removeAllViews();
            helper.setVisible(R.id.drawee_view, false);
            TTNativeExpressAd ad = sharedAds.remove(0);
            attachAdView(ad.getExpressAdView(), helper);
            // Storing the ad on the item lets later binds of this row reuse it instead of taking
            // another from the pool.
            item.setAdBean(ad);
        }
    }

    public final void loadFeedAdForItem(BaseViewHolder helper, VideoBean.DataBean item) {
        // The container is cleared and shown, and the drawee view hidden, before the request, so
        // the row stays blank until FeedAdInteractionListener attaches the rendered view.
        ViewGroup adContainerView = helper.getView(R.id.layout_feed_ad);
        adContainerView.setVisibility(View.VISIBLE);
        adContainerView.removeAllViews();
        helper.setVisible(R.id.drawee_view, false);

        AdSlot mSlot = new AdSlot.Builder().setCodeId("FEED_AD_CODE_ID") // 信息流广告的位置id
                .setExpressViewAcceptedSize(ScreenUtils.getAppScreenWidth(), 0) // 高设为 0 ，SDK 就会自动计算高度，以保持原比例
                .setImageAcceptedSize(640, 320)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();

        TTAdSdk.getAdManager().createAdNative(appContext).loadNativeExpressAd(mSlot, new FeedAdLoadListener(this, helper, item));
    }

    /**
     * Logs the unified ad's image URL when the context is an Activity; the destroyed check only
     * returns early.
     */
    public final void logAdImage(NativeUnifiedADData adData, BaseViewHolder helper) {
        if (appContext instanceof Activity) {
            Log.e("xxxxx", adData.getImgUrl() + "");
            if (((Activity) appContext).isDestroyed()) {
                return;
            }

        }
    }

    /**
     * Moves an ad view into the row's feed container, sized to full width and content height, and
     * hides the placeholder, info and top label views around it.
     */
    public final void attachAdView(View adView, @NonNull BaseViewHolder helper) {
        try {
            ViewGroup adContainerView = helper.getView(R.id.layout_feed_ad);
            adContainerView.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.drawee_view, false);
            ViewGroup.LayoutParams params = adContainerView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            adContainerView.setLayoutParams(params);

            helper.setVisible(R.id.iv_feed_placeholder, false);
            helper.setVisible(R.id.ll_feed_info, false);
            helper.setVisible(R.id.tv_top_label, false);

            // A view can have only one parent, so a view reused from another row is detached
            // first; removeAllViews clears everything in that old container, not just this view.
            ViewGroup oldParent = (ViewGroup) adView.getParent();
            if (oldParent != null) {
                oldParent.removeAllViews();
            }
            adContainerView.addView(adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        bindToRecyclerView(recyclerView);
    }

    public void clearItems() {
        // Clears the backing list in place and redraws every row.
        getData().clear();
        notifyDataSetChanged();
    }

    public void addItems(List<VideoBean.DataBean> items) {
        addData(items);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Binds a unified native ad from the second ad SDK. It inflates item_ad_content into the
     * NativeAdContainer, puts the ad title in the top label, hides the express-ad container and
     * loads the cover image with Glide. Only that image is registered as clickable. The button
     * label is refreshed again from onADStatusChanged.
     */
    public final void bindGdtAd(NativeUnifiedADData adData, BaseViewHolder helper) {
        if (appContext instanceof Activity) {
            if (((Activity) appContext).isDestroyed()) {
                return;
            }
        }
        NativeAdContainer adContainerView = helper.getView(R.id.layout_ad_container);
        adContainerView.removeAllViews();

        View view = View.inflate(appContext, R.layout.item_ad_content, null);
        adContainerView.addView(view);

        helper.setVisible(R.id.tv_top_label, true);
        helper.setText(R.id.tv_top_label, adData.getTitle());

        final ViewGroup feedGroup = helper.getView(R.id.layout_feed_ad);
        // INVISIBLE rather than GONE keeps the express container's space in the layout.
        feedGroup.setVisibility(View.INVISIBLE);
        feedGroup.removeAllViews();

        helper.setVisible(R.id.drawee_view, true);

        logAdImage(adData, helper);

        final ImageView imageView = view.findViewById(R.id.iv_video_cover);
        Glide.with(appContext).load(adData.getImgUrl()).into(imageView);
        final TextView btnToDownload = helper.getView(R.id.tv_ad_label);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(imageView);
        // Sets the label once now; later app status changes update it through the event listener
        // below.
        updateAdButtonText(btnToDownload, adData);

        adData.bindAdToView(appContext, adContainerView, null, clickableViews);
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(BaseQuickAdapter.TAG, "广告曝光");
            }

            @Override
            public void onADClicked() {
                Log.d(BaseQuickAdapter.TAG, "广告被点击");
            }

            @Override
            public void onADError(AdError error) {
                Log.e(BaseQuickAdapter.TAG, "错误回调 error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                // The button captured at bind time is updated, so the label follows download
                // progress while the row stays bound.
                updateAdButtonText(btnToDownload, adData);
            }
        });
    }
}

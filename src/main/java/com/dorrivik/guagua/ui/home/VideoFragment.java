/*
 * Shows a scrolling list of videos for one category, or a recommended feed when the category code
 * is -1. Requests go out as signed OkHttp form posts, and VideoListCallback parses each answer on
 * a worker thread. On the UI thread it mixes in placeholder rows made with DataBean(true) and
 * hands the rows to VideoAdapter, replacing them on refresh and appending them for later pages.
 * Paging starts from the pull-up of SmartRefreshLayout or from an idle scroll near the end.
 * Playback events from the adapter go to an outside listener and drive a one-second timer whose
 * count is reported on pause, completion or release, while Jzvd is paused when the fragment pauses
 * or is hidden.
 */
package com.dorrivik.guagua.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dorrivik.guagua.AppApplication;
import com.dorrivik.guagua.R;
import com.dorrivik.guagua.api.ApiService;
import com.dorrivik.guagua.base.BaseEntity;
import com.dorrivik.guagua.bean.VideoBean;
import com.dorrivik.guagua.bean.VideoDetailBean;
import com.dorrivik.guagua.custom.LazyLoadFragment;
import com.dorrivik.guagua.ui.home.adapter.VideoAdapter;
import com.dorrivik.guagua.utils.GsonUtil;
import com.dorrivik.guagua.utils.OkhttpUtils;
import com.dorrivik.guagua.utils.RequestUtil;
import com.dorrivik.guagua.utils.VideoUtils;
import com.dorrivik.guagua.utils.ViewShowCountUtils;
import com.dorrivik.guagua.utils.net.Common4Subscriber;
import com.dorrivik.guagua.utils.net.RxUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.mvp.core.base.injector.component.DaggerFragmentComponent;
import app.injection.module.FragmentModule;
import shared.core.base.video.VideoListener;

import cn.jzvd.Jzvd;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VideoFragment extends LazyLoadFragment {

    /**
     * Read from the "code" argument. The value -1 selects the recommended feed in loadData, scroll
     * paging and onLoadMore, and any other value is sent as catId.
     */
    public int categoryId;

    public RecyclerView recyclerView;

    public ImageView refreshButton;

    public SmartRefreshLayout refreshLayout;

    public ApiService apiService;

    public VideoAdapter videoAdapter;

    /**
     * Both positions are rewritten on each idle scroll, and only the last one feeds the paging
     * test.
     */
    public int lastVisiblePosition;

    public int firstVisiblePosition;

    /**
     * The adapter is built over this same list instance.
     */
    public List<VideoBean.DataBean> videoList = new ArrayList<>();

    /**
     * Holds the latest tick of the watch timer, which starts at 0 one second after play begins, so
     * five full seconds of play leave 4 here.
     */
    public int watchSeconds = 0;

    /**
     * Replaced on each startWatchTimer and disposed by reportWatchTime and on release.
     */
    public Disposable watchTimer;

    /**
     * Counts accepted answers since the last pull-to-refresh, which sets it back to 0.
     */
    public int pageNumber = 0;

    /**
     * Set by the scroll path before a page request, and cleared on the UI thread once the answer
     * or its failure is handled.
     */
    public boolean loadingMore;

    public VideoListener listener;//播放器侦听器

    /**
     * Read from "push_code". A value above 0 makes loadData fetch that video before the
     * recommended feed.
     */
    public int pushCode;

    /**
     * Filled by the detail answer, and inserted at position 0 of each refreshed list while it is
     * non-null.
     */
    public VideoBean.DataBean pushedVideo;

    /**
     * Set by each refresh callback's constructor, so only the first accepted answer after a
     * refresh uses the first-page layout.
     */
    public boolean firstPage = true;

    /**
     * Counts real rows since the last refresh, across pages, so the spacing of one placeholder per
     * 8 rows carries on from one page to the next.
     */
    public AtomicInteger itemCounter = new AtomicInteger();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_widget;
    }

    @Override
    public void initViews() {
        // getArguments() must be non-null here. Missing int keys read as 0, which is sent as a
        // normal category.
        categoryId = getArguments().getInt("code");
        boolean isHome = getArguments().getBoolean("isHome");
        pushCode = getArguments().getInt("push_code");
        refreshButton = rootView.findViewById(R.id.refresh_button);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        // Both views must be found first, because initRecyclerView attaches the refresh button's
        // click handler and that handler uses refreshLayout.
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    public void loadData() {
        // The recommended feed either fetches a pushed video first, whose answer then requests the
        // feed, or requests the feed directly.
        if (categoryId == -1) {//首页推荐列表
            if (pushCode > 0) {//如果有推送
                requestVideoDetail(pushCode);
            } else {//否则，直接请求推荐列表
                requestRecommendList(true);
            }
        } else {
            requestVideoList(categoryId, true);//视频列表
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //Jzvd 切换到后台，播放视频置于暂停状态
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //依赖注入
        DaggerFragmentComponent.builder()
                .appComponent(AppApplication.getAppComponent())
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
        // Injection runs before super.onViewCreated, so apiService is already filled when the base
        // class continues.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only hiding pauses playback. Becoming visible resumes nothing here.
        if (!isVisibleToUser) Jzvd.goOnPlayOnPause();
    }

    /**
     * 请求视频列表
     */
    public final void requestVideoList(int categoryId, boolean isRefresh) {
        // The current time in milliseconds, as a decimal string.
        String timestamp = System.currentTimeMillis() + "";
        // Ids of videos already shown are sent so the server can leave them out.
        String idList = VideoUtils.getShowedVideoID();
        Log.e("excludedIdList", idList.toString());
        String requestId = RequestUtil.getRequestId();
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", timestamp);
        params.put("catId", String.valueOf(categoryId));
        params.put("excludedIdList", idList);
        params.put("requestId", requestId);
        // The signature is computed from the map before "sign" is added, so it covers timestamp,
        // catId, excludedIdList and requestId.
        params.put("sign", RequestUtil.sign(params));
        FormBody.Builder body = new FormBody.Builder();
        // HashMap order is unspecified, so the form fields may go out in any order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .post(body.build())
                .url("https://api.videofeed.example/v1/video/list")
                .build();
        Call call = OkhttpUtils.getClient().newCall(request);
        // The callback's constructor runs here on the calling thread, so a refresh resets
        // firstPage and itemCounter when it is sent, not when it is answered. The answer arrives
        // on an OkHttp worker thread.
        call.enqueue(new VideoListCallback(isRefresh));
    }

    /**
     * 请求视频列表
     */
    public final void requestRecommendList(boolean isRefresh) {
        // Built like requestVideoList but with no catId, and sent to the recommend endpoint.
        String timestamp = System.currentTimeMillis() + "";
        String idList = VideoUtils.getShowedVideoID();
        String requestId = RequestUtil.getRequestId();
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", timestamp);
        params.put("excludedIdList", idList);
        params.put("requestId", requestId);
        params.put("sign", RequestUtil.sign(params));

        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .post(body.build())
                .url("https://api.videofeed.example/v1/video/recommendList")
                .build();
        Call call = OkhttpUtils.getClient().newCall(request);
        call.enqueue(new VideoListCallback(isRefresh));
    }

    /**
     * 请求视频详情
     */
    public final void requestVideoDetail(int videoId) {
        // The id goes straight into the query string, and the request is a GET with no signature.
        Request request = new Request.Builder().url("https://api.videofeed.example/v1/video/detail?videoId=" + videoId)
                .get()
                .build();
        Call call = OkhttpUtils.getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure still loads the feed, with pushedVideo left as it was.
                requestRecommendList(true);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A code 0 answer with data sets the pushed video. On failure, an error page or any
                // other code the recommend list still loads, without it.
                String res = response.body().string();
                VideoDetailBean videoDetailBean = GsonUtil.parse(res, VideoDetailBean.class);
                if (videoDetailBean != null && videoDetailBean.getData() != null && videoDetailBean.getCode() == 0) {
                    pushedVideo = videoDetailBean.getData();
                }
                // This is a refresh, so its callback puts pushedVideo, if any, at the top of the
                // new list.
                requestRecommendList(true);
            }
        });
    }


    public final void initRecyclerView() {

        // The adapter also receives categoryId and the RecyclerView.
        videoAdapter = new VideoAdapter(getContext(), categoryId, videoList, recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        videoAdapter.bindRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断是否滑到底部，加载下一页
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisiblePosition = manager.findLastVisibleItemPosition();
                    firstVisiblePosition = manager.findFirstVisibleItemPosition();
                    int totalCount = manager.getItemCount();
                    // Example: with 20 rows and last visible position 14, 20 - 14 = 6 is below 7,
                    // so the next page is requested. At position 13 the gap is 7 and nothing is
                    // sent.
                    if (totalCount - lastVisiblePosition < 7) {
                        if (!loadingMore) {
                            // loadingMore is cleared on the UI thread when the answer, or its
                            // failure, is handled. Until then, later idle scrolls send no further
                            // page request.
                            loadingMore = true;
                            if (categoryId == -1) {
                                requestRecommendList(false);
                            } else {
                                requestVideoList(categoryId, false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        //记录条目展示次数
        ViewShowCountUtils countUtils = new ViewShowCountUtils();
        countUtils.recordViewShowCount(recyclerView, videoAdapter);

        // RecyclerView的子视图依次脱离出来
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // 销毁非全屏播放的视频视图
                Jzvd jzvd = view.findViewById(R.id.videoPlayer);
                // Rows without a videoPlayer view are ignored.
                if (jzvd != null) {
                    try {
                        // Release happens only when the detached row holds the url now playing,
                        // and the current player is not in fullscreen. Any other row leaving the
                        // window leaves playback alone.
                        if (Jzvd.CURRENT_JZVD != null
                                && Jzvd.CURRENT_JZVD.jzDataSource != null
                                && Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl() != null
                                && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                                Jzvd.releaseAllVideos();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception thrown by the url checks or the release is printed and
                        // swallowed, so it does not escape the detach callback.
                        e.printStackTrace();
                    }
                }
            }
        });

        //点击刷新
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rows are cleared first. autoRefresh then fires onRefresh, which resets
                // pageNumber and calls loadData.
                videoAdapter.setNewData(null);
                refreshLayout.autoRefresh();
            }
        });

        videoAdapter.setVideoListener(new VideoListener() {
            @Override
            public void onPlayStart() {
                if (listener != null) {
                    listener.onPlayStart();
                    // The watch timer starts only when an outside listener is set.
                    startWatchTimer();
                }
            }

            @Override
            public void onPlayError() {

            }

            @Override
            public void onPlayPause() {
                if (listener != null) {
                    listener.onPlayPause();
                }
                // Pausing ends the timer and reports the seconds counted so far.
                reportWatchTime();
            }

            @Override
            public void onPlayComplete() {
                if (listener != null) {
                    listener.onPlayComplete();
                }
                reportWatchTime();
            }

            @Override
            public void onPlayRelease() {
                if (listener != null) {
                    listener.onPlayRelease();
                }
                if (watchTimer != null) {
                    // reportWatchTime disposes the timer again. A second dispose on an RxJava
                    // Disposable does nothing.
                    watchTimer.dispose();
                }
                reportWatchTime();
            }
        });

    }

    public class VideoListCallback implements Callback {
        /**
         * Chooses between replacing the adapter's rows and appending to them.
         */
        public final boolean refresh;

        public VideoListCallback(boolean refresh) {
            this.refresh = refresh;
            // A refresh restarts placeholder spacing and the first-page layout for the list it is
            // about to load.
            if (refresh) {
                firstPage = true;
                itemCounter.set(0);
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Network failures take the same path as unusable answers.
            finishLoading();
        }

        /**
         * A failed request or an answer that isn't code 0 ends the spinners as failed and lets
         * the next page load.
         */
        public void finishLoading() {
            Activity activity = getActivity();
            // When the fragment has no activity, nothing is posted, and loadingMore keeps its
            // value.
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingMore = false;
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            ResponseBody body = response.body();
            if (body == null) {
                Log.d("video frag", "empty body");
                return;
            }
            String res = body.string();
            VideoBean videoBean = GsonUtil.parse(res, VideoBean.class);
            // Only code 0 with non-null data is shown. Anything else ends the spinners as failed.
            if (videoBean != null && videoBean.getData() != null && videoBean.getCode() == 0) {
                Activity activity = getActivity();
                if (activity == null) return;
                // The counter is updated on the worker thread, before the UI work is posted.
                pageNumber++;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example of a first page with 10 rows d0..d9: d0 is added without
                        // counting, a placeholder goes before d1, and counting starts there (1).
                        // The counter reaches 8 at d8, so the result is d0, P, d1..d8, P, d9 with
                        // the counter at 9. On the next page the counter reaches 16 at the seventh
                        // row, so a placeholder follows it.
                        List<VideoBean.DataBean> data = videoBean.getData();
                        List<VideoBean.DataBean> wrapper = new ArrayList<VideoBean.DataBean>(10);
                        //首页在第二条前插入占位条目，之后每 8 条插入一个
                        if (firstPage) {
                            for (int i = 0; i < data.size(); i++) {
                                if (i == 1) {
                                    VideoBean.DataBean adRow = new VideoBean.DataBean(true);
                                    wrapper.add(adRow);
                                    wrapper.add(data.get(i));
                                    itemCounter.incrementAndGet();
                                } else {
                                    wrapper.add(data.get(i));
                                    if(i > 1 && itemCounter.incrementAndGet() % 8 == 0){
                                        VideoBean.DataBean adRow = new VideoBean.DataBean(true);
                                        wrapper.add(adRow);
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < data.size(); i++) {
                                wrapper.add(data.get(i));
                                if(itemCounter.incrementAndGet() % 8 == 0){
                                    VideoBean.DataBean adRow = new VideoBean.DataBean(true);
                                    wrapper.add(adRow);
                                }
                            }
                        }
                        // Cleared after any accepted page, so later pages use the simple every-8
                        // rule.
                        firstPage = false;
                        loadingMore = false;
                        if (refresh) {
                            if (pushedVideo != null) {
                                // The pushed video goes in after the placeholders are placed, so
                                // it is not counted and it shifts every row down by one.
                                wrapper.add(0, pushedVideo);
                            }
                            videoAdapter.setNewData(wrapper);
                            // Re-enables loading more after a refresh.
                            videoAdapter.setEnableLoadMore(true);
                        } else {
                            // A further page goes below the rows already shown.
                            videoAdapter.addItems(wrapper);
                        }
                        // Given the number of server rows in this page, which leaves the
                        // placeholders out.
                        videoAdapter.setTotalCount(data.size());
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
            } else {
                // Reached for an unparsable answer, null data or a non-zero code.
                finishLoading();
            }
        }
    }

    public final void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pull-up paging leaves loadingMore as it is, but the answer or failure still
                // clears it.
                if (categoryId == -1) {
                    requestRecommendList(false);
                } else {
                    requestVideoList(categoryId, false);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // In the recommended feed, loadData fetches the pushed video again whenever
                // pushCode is above 0.
                pageNumber = 0;
                loadData();
            }
        });
    }


    /**
     * 设置播放器侦听器
     *
     * @param listener 侦听器
     */
    public void setListener(VideoListener listener) {
        this.listener = listener;
    }


    public final void startWatchTimer() {
        // Interval ticks on an RxJava background scheduler and are moved to the main thread, where
        // watchSeconds is rewritten each second.
        watchTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        watchSeconds = tick.intValue();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public final void reportWatchTime() {
        if (watchTimer != null) {
            // Stops counting before the value is read, so no tick can land after it is cleared.
            watchTimer.dispose();
        }
        // Nothing is sent when under two seconds were counted, since the first tick is 0.
        if (watchSeconds <= 0) return;
        // Cleared as they are sent, so a pause and then a release before the answer send them once.
        String seconds = watchSeconds + "";
        watchSeconds = 0;
        apiService.updateWatching(seconds, "1")
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribeWith(new Common4Subscriber<BaseEntity>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void getData(BaseEntity data) {
                        // The count is cleared again on success, network error and other codes alike.
                        watchSeconds = 0;
                    }

                    @Override
                    public void netConnectError() {
                        watchSeconds = 0;
                    }

                    @Override
                    public void showExtraOp(String code, String msg) {
                        watchSeconds = 0;
                    }
                });
    }

}

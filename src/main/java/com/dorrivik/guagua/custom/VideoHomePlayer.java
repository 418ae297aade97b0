/*
 * A list and detail-page video player built on JzvdStd that adds a fullscreen-only next button, a
 * no-network view and an ad overlay between videos. When a video ends, showAdOverlay requests one
 * native ad; once it loads, a 16-second countdown runs, and skipping, the countdown's end or a
 * failed load calls playNextVideo. playNextVideo takes the next bean from the attached adapter and
 * either restarts this player in fullscreen or writes the bean into the adapter slot at
 * currentIndex and refreshes that row. setCurrentVideo and setListAdapter supply that state, and
 * the timer is cancelled on reset, on playing and on exit so a stale countdown cannot advance.
 * Lifecycle events are forwarded to an optional VideoPlayerListener.
 */
package com.dorrivik.guagua.custom;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.dorrivik.guagua.R;
import com.dorrivik.guagua.bean.VideoBean;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import com.dorrivik.guagua.ui.home.adapter.VideoAdapter;
import com.dorrivik.guagua.utils.NetworkUtils;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class VideoHomePlayer extends JzvdStd {
    /* 当前播放的视频 */
    public VideoBean.DataBean currentVideo;
    /**
     * Source of the next video (pollNextVideo) and owner of the row data that a normal-screen
     * advance overwrites; while null, the exit tap does nothing and an advance falls back to
     * currentVideo.
     */
    public VideoAdapter listAdapter;
    /**
     * Row position set by setCurrentVideo; playNextVideo replaces the adapter's item at this
     * index.
     */
    public int currentIndex;
    /* 退出按钮 */
    public ImageView exitButton;
    /**
     * Read only in onStatePlaying, where true hides the fullscreen label but keeps its space
     * (INVISIBLE, not GONE).
     */
    public boolean locked = false;
    /* 是不是视频详情页 */
    public boolean isVideoDetail = false;
    public TextView countdownText;
    /**
     * Kept in a field so reset, onStatePlaying, exitPlayer and playNextVideo can stop the
     * overlay's countdown; it stays null until the first ad loads.
     */
    public CountDownTimer adCountDownTimer;
    public TextView adActionText;
    public RelativeLayout adTipLayout;
    /* 网络不可用 */
    public View networkErrorView;
    /* 网络不可用提示text */
    public TextView networkErrorText;
    /* 点击重试text */
    public TextView retryText;
    /* 广告页面 */
    public ConstraintLayout adLayout;
    /* 跳过视频 */
    public ConstraintLayout skipAdLayout;
    /* 广告，如果就一个可以多个 */
    public ImageView adImage;
    /**
     * Saved in init and used for the network check, Glide and the ad request; it is also checked
     * for a finishing Activity before the overlay is shown.
     */
    public Context context;
    public TextView fullscreenText;
    public ImageView nextVideoButton;

    /**
     * Optional; every call site checks it for null before forwarding.
     */
    public VideoPlayerListener onVideoListener;

    public VideoHomePlayer(Context context) {
        super(context);
    }

    public VideoHomePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_videoplayer;
    }

    @Override
    public void init(Context context) {
        // backButton and the other inherited views are assigned by super.init, so the lookups and
        // listeners below must run after it.
        super.init(context);
        this.context = context;
        adImage = findViewById(R.id.ad_img);
        adLayout = findViewById(R.id.ad_layout);
        adTipLayout = findViewById(R.id.ad_tip);
        exitButton = findViewById(R.id.exit);
        skipAdLayout = findViewById(R.id.cl_layout);
        countdownText = findViewById(R.id.tv_countdown);
        adActionText = findViewById(R.id.tv_action);
        networkErrorView = findViewById(R.id.no_network_layout);
        networkErrorText = findViewById(R.id.not_usable);
        retryText = findViewById(R.id.click_retry);
        exitButton.setOnClickListener(this::exitPlayer);
        backButton.setOnClickListener(this::handleBackClick);
        fullscreenText = findViewById(R.id.fullscreen_text);
        fullscreenText.setOnClickListener(this::toggleFullscreen);
        nextVideoButton = findViewById(R.id.next_video_button);
        nextVideoButton.setOnClickListener(this::playNextAndHideButton);
        skipAdLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay is hidden before advancing. playNextVideo also cancels the countdown.
                adLayout.setVisibility(GONE);
                playNextVideo();
            }
        });
    }


    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingProgress,
                                        int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingProgress, posterImg, bottomPro, retryLayout);
        // The retry layout is hidden whatever the caller asked for; only the replay label follows
        // the retryLayout argument.
        mRetryLayout.setVisibility(GONE);
        if (retryLayout != VISIBLE) {
            if (replayTextView != null) {
                replayTextView.setVisibility(GONE);
            }
        }
        // On the detail page in normal screen, the back button and top bar stay visible even when
        // the superclass has just hidden them.
        if (screen == SCREEN_NORMAL) {
            if (isVideoDetail) {
                backButton.setVisibility(VISIBLE);
                topContainer.setVisibility(VISIBLE);
            }
        }
    }

    public void setDuration(long duration) {
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        // Fullscreen shows the title at 14sp; setScreenNormal restores 18sp and hides the next
        // button, which is meant only for fullscreen.
        titleTextView.setVisibility(VISIBLE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        nextVideoButton.setVisibility(GONE);
    }

    @Override
    public void changeUIToPreparingChangeUrl() {
        super.changeUIToPreparingChangeUrl();
        // Posted, so the hide runs after the UI pass that is under way and is not undone by it.
        if (screen == SCREEN_FULLSCREEN)
            post(this::hideNextButton);

    }

    @Override
    public void changeUIToPreparingPlaying() {
        super.changeUIToPreparingPlaying();
        // In fullscreen the next button follows the control bars: shown when they show, hidden
        // when they clear.
        if (screen == SCREEN_FULLSCREEN) {
            nextVideoButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
        if (screen == SCREEN_FULLSCREEN) {
            posterImageView.setVisibility(GONE);
        }
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        if (screen == SCREEN_FULLSCREEN) {
            // Posted for the same reason as in changeUIToPreparingChangeUrl: it runs after the
            // superclass has finished updating the controls.
            post(() -> nextVideoButton.setVisibility(GONE));
        }
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        if (screen == SCREEN_FULLSCREEN) {
            nextVideoButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        if (screen == SCREEN_FULLSCREEN) {
            nextVideoButton.setVisibility(GONE);
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (screen == SCREEN_FULLSCREEN) {
            nextVideoButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void dissmissControlView() {
        // When the superclass hides the controls on its timeout, the posted calls hide the next
        // button in fullscreen and restore back and top bar on the detail page.
        super.dissmissControlView();
        if (screen == SCREEN_FULLSCREEN) {
            post(this::hideNextVideoButton);
        }
        if (screen == SCREEN_NORMAL) {
            if (isVideoDetail) {
                post(this::showBackAndTop);
            }
        }
    }

    //隐藏下一首按钮
    private void hideNextButton() {
        nextVideoButton.setVisibility(GONE);
    }

    //隐藏下一首按钮
    private void hideNextVideoButton() {
        nextVideoButton.setVisibility(GONE);
    }

    //显示返回按钮和顶部栏
    private void showBackAndTop() {
        backButton.setVisibility(VISIBLE);
        topContainer.setVisibility(VISIBLE);
    }

    private void handleBackClick(View view) {
        // Back only leaves fullscreen; in normal screen exitFullscreen does nothing.
        exitFullscreen();
    }

    public void setListAdapter(VideoAdapter videoAdapter) {
        this.listAdapter = videoAdapter;
    }

    @Override
    public void onCompletion() {
        // In fullscreen the superclass completion handling is skipped and the ad overlay appears
        // instead; in other screens the default completion runs.
        if (screen == SCREEN_FULLSCREEN) {
            showAdOverlay();
        } else {
            super.onCompletion();
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
    }

    @Override
    public void reset() {
        // The listener is told before super.reset, so it sees the player as it was before the
        // reset. A running ad countdown belongs to the playback being reset (another video started,
        // the row released), so it stops here and cannot later swap a row.
        cancelAdCountDown();
        if (onVideoListener != null) {
            onVideoListener.onReset();
        }
        super.reset();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        showAdOverlay();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (onVideoListener != null) {
            onVideoListener.onError();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (onVideoListener != null) {
            onVideoListener.onPaused();
        }
    }

    @Override
    public void onStatePlaying() {
        Log.e("onStatePlaying","onStatePlaying");
        super.onStatePlaying();
        // The progress bar and time labels are cleared on every start, so a new video does not
        // show the previous one's position.
        resetProgressAndTime();
        fullscreenText.setVisibility(locked ? View.INVISIBLE : View.VISIBLE);
        networkErrorView.setVisibility(View.GONE);
        // Entering the playing state clears the ad overlay and the error view so neither covers
        // the new video, and stops the overlay's countdown so it cannot replace this video.
        adLayout.setVisibility(View.GONE);
        cancelAdCountDown();
        nextVideoButton.setVisibility(View.GONE);
        if (screen == SCREEN_NORMAL) {
            if (isVideoDetail) {
                backButton.setVisibility(VISIBLE);
                topContainer.setVisibility(VISIBLE);
            }
        }
        if (onVideoListener != null) {
            onVideoListener.onPlayingStarted();
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePreparingChangeUrl() {
        // The next button is shown before the superclass runs its own UI change for the new URL.
        showNextVideoButton();
        super.onStatePreparingChangeUrl();
    }

    @Override
    public void onStatePreparingPlaying() {
        super.onStatePreparingPlaying();
        Log.e("onStatePreparingPlaying","onStatePreparingPlaying");

    }

    public void setVideoType(String videoType) {
    }

    public void setSource(int source) {
    }

    @Override
    public void showWifiDialog() {
        if (TextUtils.isEmpty(NetworkUtils.getNetType(context))) {
            networkErrorView.setVisibility(View.VISIBLE);
            networkErrorText.setText("网络不可用");
            retryText.setText("点此重试");
            retryText.setOnClickListener((View v) -> {
                clickStart();
            });
        } else {
            networkErrorView.setVisibility(View.GONE);
            startVideo();
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();
        // Starting in normal screen also raises onNormalScreen; onStartVideo then gets
        // currentVideo, which is null if setCurrentVideo was never called.
        if (onVideoListener != null && screen == SCREEN_NORMAL)
            onVideoListener.onNormalScreen();
        if (onVideoListener != null)
            onVideoListener.onStartVideo(currentVideo);
    }

    @Override
    public void gotoNormalScreen() {
        super.gotoNormalScreen();
        // Resets the label to the enter-fullscreen text whichever way the player left fullscreen.
        fullscreenText.setText("全屏");
        if (onVideoListener != null) {
            onVideoListener.onNormalScreen();
        }
    }

    //取消倒计时
    public void cancelAdCountDown() {
        // Nothing to cancel until an ad has loaded; the field keeps the old timer after
        // cancelling.
        if (adCountDownTimer != null) {
            adCountDownTimer.cancel();
        }
    }

    //退出播放器
    private void exitPlayer(View view) {
        // The exit tap does nothing unless an adapter is attached. The ad overlay and its
        // countdown end first, so nothing advances after the exit. backPress leaves fullscreen
        // before every video is released.
        if (listAdapter != null) {
            cancelAdCountDown();
            adLayout.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
            Jzvd.backPress();
            Jzvd.releaseAllVideos();
        }
    }

    //全屏按钮
    private void toggleFullscreen(View view) {
        // The label names what the next tap will do, so it flips before the screen changes.
        if (screen == SCREEN_FULLSCREEN) {
            fullscreenText.setText("全屏");
            exitFullscreen();
        } else {
            fullscreenText.setText("退出");
            gotoFullscreen();
        }
    }

    //设置广告按钮文本
    private void setAdButtonText(TextView actionText, NativeUnifiedADData adData) {
        if (!adData.isAppAd()) {
            actionText.setText("浏览");
        } else {
            switch (adData.getAppStatus()) {
                case 4:
                    actionText.setText(adData.getProgress() + "%");
                    break;
                case 8:
                    actionText.setText("安装");
                    break;
                case 16:
                    actionText.setText("下载失败，重新下载");
                    break;
                case 2:
                    actionText.setText("更新");
                    break;
                case 1:
                    actionText.setText("启动");
                    break;
                case 0:
                    actionText.setText("立即下载");
                    break;
                default:
                    actionText.setText("浏览");
                    break;
            }
        }
    }

    public void playNextVideo() {
        // Cancel first so a running ad countdown cannot call playNextVideo a second time after a
        // skip tap, a next-button tap or a missing ad has already advanced.
        cancelAdCountDown();
        // pollNextVideo is asked for the next bean; when it returns null, currentVideo is kept, so
        // a fullscreen advance replays the same video.
        if (listAdapter != null) {
            VideoBean.DataBean video = listAdapter.pollNextVideo();
            if (video != null)
                this.currentVideo = video;
        }
        if (currentVideo == null) return;
        if (screen == SCREEN_FULLSCREEN) {
            // setUp with SCREEN_FULLSCREEN keeps the new video in fullscreen without going back to
            // the row.
            setUp(currentVideo.getVideoUrl(), currentVideo.getTitle(), SCREEN_FULLSCREEN);
            startVideo();
        } else if (screen == SCREEN_NORMAL) {
            // In normal screen this player is not restarted; the bean, marked to auto-play,
            // replaces the row's item and the adapter is asked to redraw that row. In any other
            // screen nothing happens.
            if (listAdapter != null) {
                List<VideoBean.DataBean> data = listAdapter.getData();
                currentVideo.setAutoPlay(true);
                // List.set throws if currentIndex is outside the adapter's data, so the index must
                // come from that same list.
                data.set(currentIndex, currentVideo);
                listAdapter.notifyItemChanged(currentIndex);
            }
        }
    }

    public void setIsVideoDetail(boolean isVideoDetail) {
        this.isVideoDetail = isVideoDetail;
    }

    /**
     * Events from the player's state changes: onPlayingStarted when playing begins, onPaused,
     * onError, onReset just before a reset, onNormalScreen on return to normal screen or when
     * starting there, and onStartVideo after each start.
     */
    public interface VideoPlayerListener {
        void onPlayingStarted();

        void onPaused();

        void onError();

        void onReset();

        void onNormalScreen();

        void onStartVideo(VideoBean.DataBean currentVideo);
    }

    public void setOnVideoListener(VideoPlayerListener listener) {
        this.onVideoListener = listener;
    }

    public VideoPlayerListener getOnVideoListener() {
        return onVideoListener;
    }

    //设置锁屏
    public void setLock(boolean locked) {
        // Takes effect only the next time the player enters the playing state.
        this.locked = locked;
    }


    /* 退出全屏 */
    public void exitFullscreen() {
        // Jzvd.backPress is what returns the player from fullscreen; outside fullscreen this is a
        // no-op.
        if (screen == SCREEN_FULLSCREEN) {
            fullscreenText.setText("全屏");
            Jzvd.backPress();
        }
    }

    //显示广告弹窗
    public final void showAdOverlay() {
        // A new ad manager is built on each call and one ad is requested; nothing appears until
        // onADLoaded runs, and onNoAD advances to the next video at once.
        NativeUnifiedAD mAdManager = new NativeUnifiedAD(context, "6011111926403206", new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty result shows nothing.
                if (list == null || list.size() == 0) return;

                // A finishing Activity's views are not touched, and no countdown is started for
                // them.
                if (context != null && context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }
                // The exit button is offered only in fullscreen, where exitPlayer can leave and
                // release everything.
                if (screen == SCREEN_NORMAL) {
                    exitButton.setVisibility(View.GONE);
                } else if (screen == SCREEN_FULLSCREEN) {
                    exitButton.setVisibility(View.VISIBLE);
                }
                adLayout.setVisibility(View.VISIBLE);
                NativeUnifiedADData currentAD = list.get(0);
                Glide.with(context)
                        .load(currentAD.getImgUrl())
                        .into(adImage);
                // Counts 16000 ms down in 1000 ms ticks and shows whole seconds by integer
                // division, e.g. 9400 ms left shows "9s". When it ends, the overlay hides and the
                // next video plays.
                adCountDownTimer = new CountDownTimer(16000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        countdownText.setText((millisUntilFinished / 1000) + "s");
                    }

                    @Override
                    public void onFinish() {
                        adLayout.setVisibility(View.GONE);
                        playNextVideo();
                    }
                }.start();
                // Only the ad image is registered as clickable for the ad.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adImage);
                setAdButtonText(adActionText, currentAD);
                NativeAdContainer adContainer = findViewById(R.id.native_container);
                // The ad is bound to the native container that wraps the overlay; null leaves
                // layout parameters to the ad library.
                currentAD.bindAdToView(context, adContainer, null, clickableViews);
                currentAD.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        Log.d("JZVD", "广告曝光");
                    }

                    @Override
                    public void onADClicked() {
                        Log.d("JZVD", "广告被点击");
                    }

                    @Override
                    public void onADError(AdError error) {
                        Log.d("JZVD", "错误回调 error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
                    }

                    @Override
                    public void onADStatusChanged() {
                        // Re-labels the action button as download progress or install state
                        // changes.
                        setAdButtonText(adActionText, currentAD);
                    }
                });
            }

            @Override
            public void onNoAD(AdError error) {
                // A failed load advances at once, so playback goes on without the overlay.
                playNextVideo();
                Log.d("JZVD", "广告加载失败 error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }
        });
        mAdManager.setVideoPlayPolicy(1);
        mAdManager.setVideoADContainerRender(1);
        mAdManager.loadData(1);
    }

    private void playNextAndHideButton(View view) {
        // The button is hidden only after the advance has been started.
        playNextVideo();
        nextVideoButton.setVisibility(View.GONE);
    }

    public final void showNextVideoButton() {
        // Outside fullscreen the button is never shown, which matches setScreenNormal hiding it.
        if (screen == SCREEN_FULLSCREEN) {
            nextVideoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The index must be the video's position in the adapter's data, because playNextVideo
     * overwrites that slot.
     */
    public void setCurrentVideo(VideoBean.DataBean video, int index) {
        this.currentVideo = video;
        this.currentIndex = index;
    }
}

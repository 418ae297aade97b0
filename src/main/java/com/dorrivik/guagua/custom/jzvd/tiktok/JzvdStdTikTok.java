package com.dorrivik.guagua.custom.jzvd.tiktok;

import android.content.Context;
import android.util.AttributeSet;

import app.common.core.listener.VideoStateListener;
import cn.jzvd.JzvdStd;

/**
 * The small-video player (portrait, full page). The state callbacks below are passed to the
 * VideoStateListener: playing → onStart, pause → onPause, auto complete → onCompletion,
 * reset (another player starts, or releaseAllVideos) → onStop, an error (jzvd releases the media
 * without a reset) → onRelease.
 */
public class JzvdStdTikTok extends JzvdStd {

    public VideoStateListener onVideoListener;

    public JzvdStdTikTok(Context context) {
        super(context);
    }

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVideoListener(VideoStateListener listener) {
        this.onVideoListener = listener;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (onVideoListener != null) {
            onVideoListener.onStart();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (onVideoListener != null) {
            onVideoListener.onPause();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (onVideoListener != null) {
            onVideoListener.onCompletion();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (onVideoListener != null) {
            onVideoListener.onRelease();
        }
    }

    @Override
    public void reset() {
        super.reset();
        if (onVideoListener != null) {
            onVideoListener.onStop();
        }
    }
}

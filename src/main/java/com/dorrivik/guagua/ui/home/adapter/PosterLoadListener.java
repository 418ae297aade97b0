/*
 * Listens to Glide's cover request for one video row. A successful load returns false, so Glide
 * sets the drawable into the target as usual. A failed load starts an Rx pipeline instead:
 * PosterFrameExtractor pulls a video frame on an io thread, and PosterBitmapObserver sets it into
 * the player's poster view on the main thread. The bean and player fields are what those two
 * helpers read.
 */
package com.dorrivik.guagua.ui.home.adapter;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorrivik.guagua.bean.VideoBean;
import com.dorrivik.guagua.custom.VideoHomePlayer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PosterLoadListener implements RequestListener<Drawable> {
    public final VideoBean.DataBean bean;
    public final VideoHomePlayer player;

    public PosterLoadListener(VideoAdapter adapter, VideoBean.DataBean item, VideoHomePlayer player) {
        this.bean = item;
        this.player = player;
    }

    // 封面加载失败时改用视频帧作为封面
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Nothing keeps the subscription, so the extraction runs to its end even if the row is
        // rebound meanwhile.
        Observable.create(new PosterFrameExtractor(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PosterBitmapObserver(this));
        // Returning true tells Glide the failure is handled, so the target's own failure handling
        // is skipped; the frame fills the poster later.
        return true;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}

/*
 * Runs on the main thread and receives the frame emitted by PosterFrameExtractor. It puts each
 * bitmap into the player's poster view, reached through the PosterLoadListener. Errors and
 * completion are ignored, so a failed extraction leaves the poster as it was.
 */
package com.dorrivik.guagua.ui.home.adapter;

import android.graphics.Bitmap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PosterBitmapObserver implements Observer<Bitmap> {
    public final PosterLoadListener posterLoadListener;

    public PosterBitmapObserver(PosterLoadListener posterLoadListener) {
        this.posterLoadListener = posterLoadListener;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Bitmap bitmap) {
        posterLoadListener.player.posterImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}

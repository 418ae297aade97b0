package com.dorrivik.guagua.ui.home.adapter;

import android.graphics.Bitmap;

import g.a.a0.b;
import g.a.u;

/**
 * Puts the extracted frame on the player's poster. Errors are ignored, so whatever poster was
 * already shown remains.
 */
public class PosterBitmapObserver implements u<Bitmap> {
    public final PosterLoadListener posterLoadListener;

    public PosterBitmapObserver(PosterLoadListener posterLoadListener) {
        this.posterLoadListener = posterLoadListener;
    }

    @Override
    public void onSubscribe(b d) {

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

/*
 * Runs on the io scheduler chosen by PosterLoadListener and grabs one frame of the row's video to
 * use as its cover. It opens the item's video URL with an empty header map, takes the frame, frees
 * the retriever, then emits the bitmap and completes.
 */
package com.dorrivik.guagua.ui.home.adapter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.HashMap;

public class PosterFrameExtractor implements ObservableOnSubscribe<Bitmap> {
    public final PosterLoadListener posterLoadListener;

    public PosterFrameExtractor(PosterLoadListener posterLoadListener) {
        this.posterLoadListener = posterLoadListener;
    }

    // 取视频第 10 秒附近的关键帧作为封面
    @Override
    public void subscribe(ObservableEmitter<Bitmap> emitter) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            retriever.setDataSource(posterLoadListener.bean.getVideoUrl(), new HashMap());
            // The time is in microseconds, so 10000000 is 10 s.
            bitmap = retriever.getFrameAtTime(10000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            // Release sits in finally so the retriever is freed even when setDataSource or
            // getFrameAtTime throws; Observable.create then delivers that exception to onError and
            // nothing is emitted.
            retriever.release();
        }
        emitter.onNext(bitmap);
        emitter.onComplete();
    }

}

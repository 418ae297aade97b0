/*
 * Hooks a RecyclerView so that whenever a row view is attached to the window, the adapter item at
 * that position is looked up. When the item is a video row, its id is inserted through
 * AppDatabase. Detaching does nothing.
 */
package com.dorrivik.guagua.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.guagua.bean.VideoBean;
import com.dorrivik.guagua.database.AppDatabase;

import video.entity.VideoId;

/**
 * Stores the id of each video row that comes on screen, so later list requests leave it out.
 */
public class ViewShowCountUtils {

    public void recordViewShowCount(RecyclerView recyclerView, BaseQuickAdapter<VideoBean.DataBean, ?> adapter) {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                int position = recyclerView.getChildAdapterPosition(view);
                // A negative position, such as NO_POSITION, or one past the data, such as a footer
                // row, is skipped.
                if (position < 0 || position >= adapter.getData().size()) {
                    return;
                }
                VideoBean.DataBean item = adapter.getData().get(position);
                if (item.getItemType() == VideoBean.VIDEO) {
                    VideoId videoId = new VideoId();
                    videoId.setVideoId(item.getVideoId());
                    // This runs on every attach, so a row scrolled back into view repeats the
                    // insert; HelpersTest checks that a repeated id is kept only once.
                    AppDatabase.insertVideoId(videoId);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }
}

/*
 * Binds the item views of a vertical feed that mixes video items and ad items, choosing each
 * item's layout by its type. A video item gets a looping JzvdStdTikTok player with its cover
 * loaded as the poster. An ad item gets only a tag on its express container. Both kinds tag a view
 * with the row's layout position as a string, so code holding a view can find its row.
 */
package com.dorrivik.guagua.ui.video.adapter;

import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.guagua.R;
import com.dorrivik.guagua.bean.VideoBean;
import cn.jzvd.JZDataSource;
import com.dorrivik.guagua.custom.jzvd.tiktok.JzvdStdTikTok;
import com.dorrivik.guagua.custom.jzvd.tiktok.TikTokJZMediaIjk;

import java.util.List;

public final class SmallVideoDetailAdapter extends BaseMultiItemQuickAdapter<VideoBean.DataBean, BaseViewHolder> {

    private static final String TAG = SmallVideoDetailAdapter.class.getSimpleName();

    public SmallVideoDetailAdapter() {
        this(null);
    }

    /**
     * Registers one layout for AD items and one for VIDEO items; the base class picks the layout
     * from each item's getItemType.
     */
    public SmallVideoDetailAdapter(List<VideoBean.DataBean> data) {
        super(data);
        addItemType(VideoBean.AD, R.layout.lsxb);
        addItemType(VideoBean.VIDEO, R.layout.lsxy);
    }

    @Override
    public void convert(BaseViewHolder holder, VideoBean.DataBean item) {
        // A null item, or a type other than VIDEO or AD, binds nothing.
        Integer itemType = item != null ? item.getItemType() : null;
        if (itemType != null && itemType == VideoBean.VIDEO) {
            JzvdStdTikTok video = holder != null ? (JzvdStdTikTok) holder.getView(R.id.v_item_small_video) : null;
            JZDataSource dataSource = new JZDataSource(item.getVideoUrl());
            // Looping makes the clip start over at its end instead of stopping.
            dataSource.looping = true;
            if (video != null) {
                video.setUp(dataSource, 0, TikTokJZMediaIjk.class);
            }


            if (video != null) {
                if (video.posterImageView != null) {
                    // The cover URL is loaded into the player's poster view through Glide, tied to
                    // the adapter's context.
                    Glide.with(mContext).load(item.getCoverUrl()).into(video.posterImageView);
                }
            }


            // The row's own view: getRootView gives the window's, shared by all rows, while attached.
            View rootView = holder != null ? holder.itemView : null;
            if (rootView != null) {
                // The tag is the layout position as a string, so a view can be matched to its row.
                rootView.setTag(String.valueOf(holder != null ? holder.getLayoutPosition() : null));
            }
        } else if (itemType != null && itemType == VideoBean.AD) {
            FrameLayout container = holder != null ? (FrameLayout) holder.getView(R.id.mExpressContainer) : null;
            // An ad row gets the position tag only when its item carries an ad bean; the ad view
            // itself is not added here.
            if (item.getAdBean() != null) {
                if (container != null) {
                    container.setTag(String.valueOf(holder != null ? holder.getLayoutPosition() : null));
                }
            }
        }
    }
}

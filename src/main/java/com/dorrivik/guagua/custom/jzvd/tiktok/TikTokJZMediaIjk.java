package com.dorrivik.guagua.custom.jzvd.tiktok;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * 小视频播放器的解码引擎。它原来的播放内核拿不到，所以交给 jzvd 的 MediaPlayer 引擎播放；
 * JZDataSource.looping is applied by that engine. Jzvd creates it through the (Jzvd) constructor.
 */
public class TikTokJZMediaIjk extends JZMediaSystem {

    public TikTokJZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }
}

package com.dorrivik.guagua.custom.jzvd.tiktok;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The small-video player's media engine. Its original player core can't be had, so jzvd's
 * MediaPlayer engine plays; JZDataSource.looping is applied by that engine. Jzvd creates it
 * through the (Jzvd) constructor.
 */
public class TikTokJZMediaIjk extends JZMediaSystem {

    public TikTokJZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }
}

package com.dorrivik.guagua.custom.jzvd;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The home player's media engine. Its original player core can't be had, so jzvd's MediaPlayer
 * engine plays.
 * Jzvd creates it reflectively through the (Jzvd) constructor.
 */
public class JZMediaIjk extends JZMediaSystem {

    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }
}

package com.dorrivik.guagua.custom.jzvd;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * 首页播放器的解码引擎。它原来的播放内核拿不到，所以交给 jzvd 的 MediaPlayer 引擎播放。
 * Jzvd creates it reflectively through the (Jzvd) constructor.
 */
public class JZMediaIjk extends JZMediaSystem {

    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }
}

package com.dorrivik.guagua.custom.jzvd.tiktok;

import cn.jzvd.Jzvd;

/**
 * Global control of the small-video player. JzvdStdTikTok is a cn.jzvd player, so the current player is jzvd's
 * own and these hand on to Jzvd's statics.
 */
public final class TikTokJzvd {

    private TikTokJzvd() {
    }

    public static void goOnPlayOnResume() {
        Jzvd.goOnPlayOnResume();
    }

    public static void goOnPlayOnPause() {
        Jzvd.goOnPlayOnPause();
    }
}

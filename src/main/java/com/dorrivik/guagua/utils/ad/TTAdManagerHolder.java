/*
 * init starts the ad SDK with APP_ID, and get hands out its manager, which RewardAdUtils.show uses
 * to create its ad loader.
 */
package com.dorrivik.guagua.utils.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲广告 SDK 初始化与获取
 */
public class TTAdManagerHolder {

    public static final String APP_ID = "YOUR_TT_APP_ID";

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(APP_ID)
                .build());
    }
}

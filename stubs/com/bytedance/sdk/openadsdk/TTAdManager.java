// Stand-in for the ByteDance ad SDK (not served): hands out loaders that never use the network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}

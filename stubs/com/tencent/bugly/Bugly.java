// Stand-in for Tencent Bugly (crash reports and upgrades): the served SDK reaches out to its own servers at init; this records nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
    }
}

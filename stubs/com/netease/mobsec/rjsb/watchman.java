// Stand-in for the NetEase mobile security SDK (not served): initialisation does nothing.
package com.netease.mobsec.rjsb;

import android.content.Context;

public class watchman {

    public static void init(Context context, String productNumber) {
    }
}

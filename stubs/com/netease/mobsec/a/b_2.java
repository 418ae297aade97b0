// Stand-in for the NetEase mobile security SDK's internal entity helper (SDK's own obfuscated name): hands out empty entities.
package com.netease.mobsec.a;

import android.content.Context;

public class b_2 {

    public static b_2 a(Context context) {
        return new b_2();
    }

    /** Every type gets an empty security entity. */
    public a_2 a(int type) {
        return new com.netease.mobsec.a.a.b();
    }
}

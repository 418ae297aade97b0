// Stand-in for the NetEase mobile security SDK's internal factory (SDK's own obfuscated name): does nothing.
package com.netease.mobsec.a.b;

import android.content.Context;

public class b implements a {

    @Override
    public void a(Context context) {
    }
}

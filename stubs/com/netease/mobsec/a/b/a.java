// Stand-in for the NetEase mobile security SDK's internal factory type (SDK's own obfuscated name): inert.
package com.netease.mobsec.a.b;

import android.content.Context;

public interface a {
    void a(Context context);
}

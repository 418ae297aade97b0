// Stand-in for Umeng's Huawei push channel (service not reachable): registers nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}

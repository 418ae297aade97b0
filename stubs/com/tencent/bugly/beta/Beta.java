// Stand-in for Tencent Bugly's upgrade settings: plain fields that nothing reads.
package com.tencent.bugly.beta;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Bugly, which reads these settings on init, nothing here acts on them.
 */
public class Beta {
    public static boolean autoInit;
    public static boolean autoCheckUpgrade;
    public static long upgradeCheckPeriod;
    public static long initDelay;
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();
    public static boolean canShowApkInfo;
    public static boolean enableHotfix;
    public static boolean autoDownloadOnWifi;
    public static boolean enableNotification;
}

// Stand-in for Tencent Bugly's crash reporter: records nothing.
package com.tencent.bugly.crashreport;

import android.webkit.WebView;

public class CrashReport {
    public static void setJavascriptMonitor(WebView webView, boolean autoInject) {
    }
}

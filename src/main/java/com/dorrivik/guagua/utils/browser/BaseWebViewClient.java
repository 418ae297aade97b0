/*
 * Routes in-page navigation. Links that SchemeUtils recognises go to SchemeUtils.openScheme when
 * an activity is known, and all other links load in the same WebView; both paths return true.
 */
package com.dorrivik.guagua.utils.browser;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页链接处理：应用内跳转协议交给 SchemeUtils，其他链接在当前网页打开。
 */
public class BaseWebViewClient extends WebViewClient {
    public Activity activity;

    public BaseWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (SchemeUtils.isScheme(url)) {
            // Without an activity, such a link opens nothing.
            if (activity != null) {
                SchemeUtils.openScheme(activity, url);
            }
            return true;
        }
        view.loadUrl(url);
        return true;
    }
}

// Stand-in for AgentWeb (not served): hands out the WebView that AgentWeb created.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}

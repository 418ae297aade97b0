/*
 * Hosts a web page in a fragment through AgentWeb and lets the page call into the app through a
 * bridge named native. The page address travels in the fragment arguments: newFragment stores it
 * under url, onViewCreated reads it back, and initAgentWeb builds the WebView inside the container
 * found in onCreateView. Lifecycle callbacks drive the page: each resume runs the page's getInfo
 * function, being shown again reloads the page, and destroying the view destroys the WebView.
 * Through the bridge, scripts can get parameters built by ReqUtils, play reward videos, start
 * WeChat authorization, open achievement dialogs and close the activity.
 */
package com.quadelin.bdd.utils.browser;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebCreator;
import com.just.agentweb.WebLifeCycle;
import com.dorrivik.guagua.R;
import com.dorrivik.guagua.bean.GoldDataBean;
import com.dorrivik.guagua.ui.glod.ValdeTecResultFragment;
import com.dorrivik.guagua.ui.glod.ValdeTecType;
import com.dorrivik.guagua.utils.RewardAdUtils;
import com.dorrivik.guagua.utils.browser.BaseWebViewClient;
import com.dorrivik.guagua.utils.net.MD5Utils;
import com.dorrivik.guagua.utils.net.ReqUtils;
import com.dorrivik.guagua.utils.pay.WxSDKUtil;
import com.tencent.bugly.crashreport.CrashReport;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class BaseBrowserFragment extends Fragment {
    public LinearLayout container;
    public AgentWeb agentWeb;
    public String url;

    public boolean visible;

    /**
     * With no AgentWeb yet it reports true without doing anything; otherwise the result is
     * whatever AgentWeb.back() returns after trying to go back in the page history.
     */
    public final boolean handleBack() {
        return agentWeb != null ? agentWeb.back() : true;
    }

    /**
     * Walks from AgentWeb to its WebCreator and then to its WebView, returning null if any link is
     * missing, so callers must null-check the result.
     */
    public final WebView getWebView() {
        if (agentWeb != null) {
            WebCreator webCreator = agentWeb.getWebCreator();
            if (webCreator != null) {
                return webCreator.getWebView();
            }
        }
        return null;
    }

    /**
     * Needs container set by onCreateView, since Objects.requireNonNull throws if the layout
     * lacked base_webview_parent. The page starts loading as soon as go(url) runs.
     */
    public final void initAgentWeb() {
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(Objects.requireNonNull(container), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebViewClient(new BaseWebViewClient(getActivity()))
                .addJavascriptInterface("native", new JsBridge())
                .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())
                .createAgentWeb()
                .ready()
                .go(url);
        WebView webView = getWebView();
        if (webView != null) {
            webView.setHorizontalScrollBarEnabled(false);

            // Setting a chrome client after AgentWeb is built replaces the one AgentWeb installed,
            // so progress updates now go to ChromeClient.
            webView.setWebChromeClient(new ChromeClient());
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setTextZoom(100);
            }
        }
    }

    public final class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Turns on Bugly's JavaScript monitoring for the view on every progress update, before
            // the default handling runs.
            CrashReport.setJavascriptMonitor(view, true);
            super.onProgressChanged(view, newProgress);
        }
    }

    // View lookup cache, released together with the view
    public HashMap cachedViews;

    public void clearCachedViews() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    /**
     * Reloads by running script inside the current page rather than calling WebView.reload, and
     * does nothing while no WebView exists.
     */
    public final void reloadPage() {
        WebView webView = getWebView();
        if (webView != null) {
            webView.loadUrl("javascript:window.location.reload(true)");
        }
    }

    public static final Factory factory = new Factory();

    public static final BaseBrowserFragment newFragment(String url) {
        return factory.newFragment(url);
    }

    public static final class Factory {
        public Factory() {
        }

        /**
         * Passing the address through setArguments rather than a field lets the framework restore
         * it when it recreates the fragment; onViewCreated reads it back under the same key, url.
         */
        public final BaseBrowserFragment newFragment(String url) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            BaseBrowserFragment fragment = new BaseBrowserFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.libbrowse_fragment_webview, null);
        this.container = view != null ? view.findViewById(R.id.base_webview_parent) : null;
        return view;
    }

    @Override
    public void onDestroyView() {
        // The WebView goes with its view; the next view builds a new one in initAgentWeb.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
        clearCachedViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.iTag("browser", "webview onHiddenChanged: " + hidden);
        // onHiddenChanged fires only for show and hide transactions, so visible starts false and
        // onResume does not update it; showing the fragment again reloads the page.
        visible = !hidden;
        if (visible) {
            reloadPage();
        }
    }

    @Override
    public void onResume() {
        LogUtils.iTag("browser", "webview onResume: " + visible);
        if (agentWeb != null) {
            WebLifeCycle webLifeCycle = agentWeb.getWebLifeCycle();
            if (webLifeCycle != null) {
                webLifeCycle.onResume();
            }
        }
        WebView webView = getWebView();
        if (webView != null) {
            // Each resume, including the first one after creation, runs the page's window.getInfo
            // function.
            webView.loadUrl("javascript:window.getInfo()");
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        url = arguments != null ? arguments.getString("url") : null;
        initAgentWeb();
    }


    // Exposed to page scripts under the name "native"
    public final class JsBridge {
        @JavascriptInterface
        public final void bindPhone() {
        }

        @JavascriptInterface
        public final void onEvent(String name, String params) {
        }

        @JavascriptInterface
        public final void jump(String target) {
        }

        @JavascriptInterface
        public final String getUserData(String data) {
            // The text undefined, in any letter case, is treated like null and gives an empty map.
            // Any other input must be a JSON object with string values: for example {"page":"2"}
            // gives the map page=2. The map goes to ReqUtils.generateParams, and the result is
            // returned to the script as JSON.
            Map map = data != null && !"undefined".equalsIgnoreCase(data)
                    ? (Map) GsonUtils.fromJson(data, GsonUtils.getMapType(String.class, String.class))
                    : Collections.emptyMap();
            return GsonUtils.toJson(ReqUtils.generateParams(map));
        }

        @JavascriptInterface
        public final void rewardVideo(String type) {
            Activity activity = getActivity();
            if (activity != null) {
                // Bridge methods are called on a WebView background thread, so the ad is created
                // and shown on the UI thread. When RewardAdUtils invokes the callback, the page's
                // window.watchVideoDone function is run.
                activity.runOnUiThread(() -> {
                    RewardAdUtils utils = RewardAdUtils.newInstance("", () -> {
                        WebView webView = getWebView();
                        if (webView != null) {
                            webView.loadUrl("javascript:window.watchVideoDone()");
                        }
                    });
                    utils.show(Objects.requireNonNull(getActivity()));
                });
            }
        }

        // Input is a JSON object whose "data" field holds hex-encoded text
        @JavascriptInterface
        public final String parseUserData(String json) {
            Map map = GsonUtils.fromJson(json, GsonUtils.getMapType(String.class, String.class));
            // The hex text under data is decoded to a string and handed on, and whatever comes
            // back is returned to the script unchanged.
            String hex = MD5Utils.hexToString((String) map.get("data"));
            return com.dorrivik.guagua.utils.net.s.get(hex);
        }

        @JavascriptInterface
        public final void openWechat() {
            // The flag is stored before the authorization request goes out, and state carries the
            // current time in milliseconds as text.
            SPUtils.getInstance().put("just_bound_wechat", true);
            SendAuth.Req authRequest = new SendAuth.Req();
            authRequest.scope = "snsapi_userinfo";
            authRequest.state = String.valueOf(System.currentTimeMillis());
            WxSDKUtil.getInstance().getApi().sendReq(authRequest);
        }

        @JavascriptInterface
        public final void loadOnlyInsert(String data) {
            GoldDataBean.DataBean bean = GsonUtils.fromJson(data, GoldDataBean.DataBean.class);
            // Shows the achievement dialog built from the page's JSON with no callback, unlike
            // loadInsert.
            ValdeTecResultFragment.Factory
                    .create(2, "", bean, ValdeTecType.NORMAL, null, null)
                    .show(getActivity(), "成就");
        }

        @JavascriptInterface
        public final void loadInsert(String data) {
            GoldDataBean.DataBean bean = GsonUtils.fromJson(data, GoldDataBean.DataBean.class);
            // Shows the same dialog as loadOnlyInsert, but passes a callback that runs the page's
            // window.showBadge function when the dialog invokes it.
            ValdeTecResultFragment.Factory.create(
                    2, "", bean, ValdeTecType.NORMAL, null,
                    () -> {
                        WebView webView = getWebView();
                        if (webView != null) {
                            webView.loadUrl("javascript:window.showBadge()");
                        }
                    }).show(getActivity(), "成就");
        }

        @JavascriptInterface
        public final void close() {
            // Finishes the whole host activity, not just this fragment, and does nothing once the
            // fragment is detached.
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

        @JavascriptInterface
        public final String getBaseUrl() {
            // Returns a fixed base address to scripts, whatever page was loaded.
            return "http://api.example/";
        }
    }
}

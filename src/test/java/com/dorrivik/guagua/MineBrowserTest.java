/*
 * Walks the mine page, settings, about page and in-app browser from a full app start against the
 * stub server. Navigation checks share next, which asserts that the next started intent targets
 * the expected activity and then builds that activity from it. The browser tests reach the page's
 * JavaScript bridge and WebView client through Robolectric's WebView shadow and call them as a
 * page would. They check the requests the stub server answers, the reward dialog, finishing, and
 * where links lead.
 */
package com.dorrivik.guagua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.dorrivik.guagua.bean.MyInfoBean;
import com.dorrivik.guagua.ui.mine.FeedbackActivity;
import com.dorrivik.guagua.ui.mine.MineFragment;
import com.dorrivik.guagua.ui.money.AboutUsActivity;
import com.dorrivik.guagua.ui.money.MakeMoneyFragment;
import com.dorrivik.guagua.ui.money.SettingActivity;
import com.dorrivik.guagua.ui.home.SplashActivity;
import com.dorrivik.guagua.utils.OkhttpUtils;
import com.dorrivik.guagua.utils.browser.BaseBrowserActivity;
import com.dorrivik.guagua.utils.browser.SchemeConstant;
import com.dorrivik.guagua.utils.browser.SchemeProxy;
import com.quadelin.bdd.utils.browser.BaseBrowserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/** The mine page (settings, about, feedback) and the in-app browser (its JS bridge, app links). */
public class MineBrowserTest extends HostTestBase {

    /**
     * Asserts and launches in one step. The intent is taken from the queue, so each call checks
     * the next activity in start order, and the built activity receives the same extras the app
     * put on it.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void minePageOpensFeedbackAndAboutAndShowsItsMessages() throws Exception {
        MainActivity main = startApp(null).get();
        main.tabs[4].performClick();
        MineFragment mine = (MineFragment) main.fragments[4];
        // latestToast idles the main looper first, so a toast posted by the click is already
        // showing when it is read.
        mine.clearCacheView.performClick();
        assertEquals("已清除", latestToast());
        mine.checkUpdateView.performClick();
        assertEquals("已是最新版本", latestToast());

        mine.feedbackView.performClick();
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        // Submitted with the form left as opened, it still gets the success toast and finishes the
        // activity.
        feedback.findViewById(R.id.submit_btn).performClick();
        assertEquals("提交成功，感谢您的反馈！", latestToast());
        assertTrue(feedback.isFinishing());

        mine.aboutUsView.performClick();
        AboutUsActivity about = next(main, AboutUsActivity.class);
        // The expected version comes from the package manager, so the check follows whatever
        // version name the build sets.
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals("v" + version, ((TextView) about.findViewById(R.id.verson_tv)).getText().toString());
        // The service-terms entry opens the agreement, the privacy entry the privacy policy.
        assertEquals("用户协议", ((TextView) about.findViewById(R.id.sercie_tv)).getText().toString());
        about.findViewById(R.id.sercie_tv).performClick();
        assertTrue(shadowOf(about).getNextStartedActivity().getStringExtra("url").endsWith("/agreement_js.html"));
        assertEquals("隐私政策", ((TextView) about.findViewById(R.id.privacy_tv)).getText().toString());
        about.findViewById(R.id.privacy_tv).performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(BaseBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getStringExtra("url").endsWith("/privacy_js.html"));
    }

    @Test
    public void settingsFromTheMakeMoneyTab() {
        MainActivity main = startApp(null).get();
        // Opens the tab by clicking its view rather than calling switchTab, so the tab's own click
        // handling runs too.
        main.tabs[MainActivity.TAB_MAKE_MONEY].performClick();
        ((MakeMoneyFragment) main.fragments[MainActivity.TAB_MAKE_MONEY]).multipleSignView
                .findViewById(R.id.img_setting).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.findViewById(R.id.clear_cache_view).performClick();
        assertEquals("已清除", latestToast());
        settings.findViewById(R.id.check_update_view).performClick();
        assertEquals("已是最新版本", latestToast());
        settings.findViewById(R.id.about_us_view).performClick();
        next(settings, AboutUsActivity.class);
        settings.findViewById(R.id.back_img).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void browserBridgeSignsDecodesShowsRewardAndCloses() throws Exception {
        MainActivity main = startApp(null).get();
        SchemeProxy.openScheme(main, "http://activity.example/#/?flag=true");
        BaseBrowserActivity browser = next(main, BaseBrowserActivity.class);
        WebView webView = browser.browserFragment.getWebView();
        // The bridge is the object registered on the WebView under the name native. Calling it
        // directly exercises what page scripts would call.
        BaseBrowserFragment.JsBridge bridge = (BaseBrowserFragment.JsBridge) shadowOf(webView).getJavascriptInterface("native");

        // The page signs its request through the bridge and posts it; the stub server accepts the sign.
        Map<String, String> params = GsonUtils.fromJson(bridge.getUserData("{\"placeholder\":\"\"}"),
                GsonUtils.getMapType(String.class, String.class));
        // getUserData returns JSON whose params entry is the signed payload. It is posted as a
        // form field to the bridge's base URL, which the base class's interceptor sends to the
        // stub server on 127.0.0.1.
        Request request = new Request.Builder().url(bridge.getBaseUrl() + "v1/account/getInfo")
                .post(new FormBody.Builder().add("params", params.get("params")).build()).build();
        String reply = OkhttpUtils.getClient().newCall(request).execute().body().string();
        // parseUserData decodes the server's reply before Gson maps it. A code of 0 and the
        // default nickname prefix show the sign was accepted and a new account made.
        MyInfoBean info = GsonUtils.fromJson(bridge.parseUserData(reply), MyInfoBean.class);
        assertEquals("0", info.code);
        assertTrue(info.getData().getNickname().startsWith("游客"));

        // loadInsert takes the page's coin figures and shows the reward dialog. Idling runs any
        // work it posted to the main looper before the fragment is looked up by its tag.
        bridge.loadInsert("{\"coins\":50,\"totalCoins\":150}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(browser.getSupportFragmentManager().findFragmentByTag("ValdeTecResultFragment"));
        bridge.close();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void pageLinksLoadInThePageAndAppLinksGoToTheApp() {
        MainActivity main = startApp(null).get();
        SchemeProxy.openScheme(main, "http://activity.example/page");
        BaseBrowserActivity browser = next(main, BaseBrowserActivity.class);
        WebView webView = browser.browserFragment.getWebView();

        // A link on the page's own host stays in the WebView and becomes its last loaded URL.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://activity.example/other");
        assertEquals("http://activity.example/other", shadowOf(webView).getLastLoadedUrl());
        // A link with the app's scheme and host leaves the page. It becomes a started intent
        // carrying the link as its data, which the package manager resolves to SplashActivity.
        String link = SchemeConstant.SCHEME + "://" + SchemeConstant.HOST + "/native?name=home";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(Uri.parse(link), intent.getData());
        assertEquals(SplashActivity.class.getName(), main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        // The page's view goes: its WebView ends with it.
        browser.getSupportFragmentManager().beginTransaction().remove(browser.browserFragment).commitNow();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}

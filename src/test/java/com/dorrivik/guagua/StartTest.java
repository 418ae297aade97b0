/*
 * Covers how the app gets from SplashActivity to MainActivity: the first-run privacy dialog and
 * account creation, the links in the privacy text, MainActivity's five tabs, and entry through a
 * push-notification click or an app link. Each test reads the result from the intent an activity
 * started, captured by Robolectric's shadow, and where needed builds the next activity from that
 * intent. assertVisibleTab idles the main looper before it reads visibility, so pending fragment
 * transactions have run.
 */
package com.dorrivik.guagua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dorrivik.guagua.bean.InitEvent;
import com.dorrivik.guagua.bean.MyInfoBean;
import com.dorrivik.guagua.ui.guagua.GuaGuaFragment;
import com.dorrivik.guagua.ui.home.SplashActivity;
import com.dorrivik.guagua.ui.home.VideoFragment;
import com.dorrivik.guagua.ui.mine.MineFragment;
import com.dorrivik.guagua.ui.money.MakeMoneyFragment;
import com.dorrivik.guagua.ui.video.SmallVideoFragment;
import com.dorrivik.guagua.utils.browser.BaseBrowserActivity;
import com.dorrivik.guagua.utils.browser.SchemeConstant;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start, the main screen and app links into the app. */
public class StartTest extends HostTestBase {

    @Test
    public void firstStartAsksPrivacyOnceAndCreatesTheAccount() {
        // Building SplashActivity directly leaves no stored consent, so the privacy dialog shows.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Idling the looper while the dialog is open shows that nothing starts until the user
        // agrees.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("no account before the dialog is closed", shadowOf(splash).peekNextStartedActivity() == null);
        privacy.findViewById(R.id.privacy_agree).performClick();
        waitFor("MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The sticky InitEvent stays on the default bus, so it can be read after it was posted.
        assertNotNull(EventBus.getDefault().getStickyEvent(InitEvent.class));
        String token = SPUtils.getInstance().getString("login_token");
        assertFalse(token.isEmpty());

        // The stub server knows the account by that token.
        MyInfoBean info = AppApplication.getAppComponent().apiService().getMineInfo("").blockingFirst();
        assertEquals("0", info.code);
        assertTrue(info.getData().getNickname().startsWith("游客"));

        // A second start skips the dialog and keeps the same account.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Intent next = startSplash(null);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored token is unchanged, so the second start did not create another account.
        assertEquals(token, SPUtils.getInstance().getString("login_token"));
    }

    @Test
    public void privacyLinksOpenTheirPagesInTheBrowser() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.privacy_content);
        Spanned spanned = (Spanned) text.getText();
        String[][] links = {{"《用户协议》", "agreement_js.html"}, {"《隐私政策》", "privacy_js.html"}};
        // Each pair is the visible link text and the page file its URL must end with.
        for (String[] link : links) {
            int at = spanned.toString().indexOf(link[0]);
            // Only spans covering the first character of the link text are looked up, and exactly
            // one must be found. If the text were missing, at would be -1.
            ClickableSpan[] spans = spanned.getSpans(at, at + 1, ClickableSpan.class);
            assertEquals(1, spans.length);
            spans[0].onClick(text);
            // getNextStartedActivity takes each intent off the queue, so the second link is
            // checked against its own start.
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(BaseBrowserActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getStringExtra("url").endsWith("/" + link[1]));
        }
    }

    @Test
    public void mainScreenHoldsFiveTabsAndSwitchesOnATap() {
        MainActivity main = startApp(null).get();
        Class<?>[] screens = {VideoFragment.class, SmallVideoFragment.class, GuaGuaFragment.class,
                MakeMoneyFragment.class, MineFragment.class};
        for (int i = 0; i < screens.length; i++) {
            // The five fragments sit in a fixed order: two video screens, the scratch tab, the
            // money tab and the profile tab.
            assertTrue(screens[i].isInstance(main.fragments[i]));
        }
        // The first tab's arguments carry code -1.
        assertEquals(-1, main.fragments[0].getArguments().getInt("code"));
        assertVisibleTab(main, 0);
        main.tabs[4].performClick();
        assertVisibleTab(main, 4);
    }

    /**
     * The assertion message names the tab index, so a failure shows which fragment was wrongly
     * visible or hidden.
     */
    static void assertVisibleTab(MainActivity main, int tab) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < main.fragments.length; i++) {
            // Exactly the given tab must be visible, and every other fragment hidden.
            assertEquals("tab " + i, i == tab, main.fragments[i].isVisible());
        }
    }

    @Test
    public void pushPageOpensMainActivityOnThatTab() {
        UMessage message = new UMessage();
        // The page extra "guagua" selects the scratch tab, index 2.
        message.extra.put("page", "guagua");
        // The push SDK's click handler starts an activity on the application, and MainActivity
        // built from that intent opens on the chosen tab.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler()
                .dealWithCustomAction(RuntimeEnvironment.getApplication(), message);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertVisibleTab(main, 2);
    }

    @Test
    public void appLinkGoesThroughSplashToItsPage() {
        // The link is built from the app's scheme and host constants; the name query parameter
        // picks the page.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse(SchemeConstant.SCHEME + "://" + SchemeConstant.HOST + "/native?name=home"));
        // Setting the package keeps resolution inside this app.
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest sends the link to SplashActivity.
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        Intent next = startSplash(link);
        // The splash passes the name query value on as the "name" extra of its MainActivity
        // intent.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home", next.getStringExtra("name"));

        // A name no page is registered for opens nothing (the splash still finishes).
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse(SchemeConstant.SCHEME + "://" + SchemeConstant.HOST + "/native?name=nowhere"))).setup().get();
        // The splash finishes even for an unknown name, so the test waits for that and then checks
        // that no activity was started.
        waitFor("the account", splash::isFinishing);
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
    }
}

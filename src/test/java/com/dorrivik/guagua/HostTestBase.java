package com.dorrivik.guagua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.dorrivik.guagua.database.AppDatabase;
import com.dorrivik.guagua.ui.home.SplashActivity;
import com.dorrivik.guagua.utils.OkhttpUtils;
import com.dorrivik.guagua.utils.Tutils;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.floating.prompt.PromptManager;
import cn.jzvd.Jzvd;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.server.BackendServer;

/**
 * The host's part for tests and the launcher: the stub server on 127.0.0.1, and every host the app
 * names routed to it (as a hosts file would) before anything builds ApiService.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
    public static BackendServer server;

    @Before
    public void routeToStubServer() throws Exception {
        if (server == null) {
            server = new BackendServer();
            server.start();
        }
        int port = server.port();
        OkhttpUtils.client = null;
        OkHttpClient.Builder builder = OkhttpUtils.getClient().newBuilder();
        builder.interceptors().add(0, chain -> {
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(request.newBuilder().url(url).build());
        });
        OkhttpUtils.client = builder.build();
    }

    /** A connected WIFI network as a phone has (Robolectric's default one has no type name). */
    @Before
    public void connectedWifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(wifi);
    }

    /**
     * Each test is a new install in a new process: the singletons that outlive Robolectric's app
     * (utilcode's app and cached prefs, the device id, the event bus, the database, the timer,
     * the playing video) start over.
     */
    @Before
    public void freshProcess() throws Exception {
        Field prefs = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        prefs.setAccessible(true);
        ((Map<?, ?>) prefs.get(null)).clear();
        Utils.init(RuntimeEnvironment.getApplication());
        // Its own device id, so a new account (the host's ANDROID_ID is the same in every test).
        Tutils.imei = "device-" + UUID.randomUUID();
        // A new bus: the last test's fragments are still registered and would take this one's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        AppDatabase.instance = null;
        PromptManager.instance = null;
        Jzvd.CURRENT_JZVD = null;
    }

    /** Starts SplashActivity with the intent (null: the launcher's), privacy dialog agreed if shown; what it starts. */
    public static Intent startSplash(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.privacy_agree).performClick();
        }
        waitFor("MainActivity to start", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * The app's start as a new user goes through it (privacy dialog agreed), up to MainActivity;
     * extras, if any, are on the launcher's intent (as a push gives them).
     */
    public static ActivityController<MainActivity> startApp(Intent extras) {
        return Robolectric.buildActivity(MainActivity.class, startSplash(extras)).setup();
    }

    /** The text of the latest toast (utilcode's toasts carry it in their view). */
    public static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        List<String> texts = new ArrayList<>();
        if (toast.getView() != null) {
            collectTexts(toast.getView(), texts);
        }
        return texts.isEmpty() ? ShadowToast.getTextOfLatestToast() : String.join(" ", texts);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds (background Rx and HTTP work included). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the stub server booked for this install's account (by its token), field by name. */
    public static Object booked(String field) {
        try {
            Field accounts = server.getClass().getDeclaredField("accounts");
            accounts.setAccessible(true);
            for (Object account : (List<?>) accounts.get(server)) {
                Field token = account.getClass().getDeclaredField("token");
                token.setAccessible(true);
                if (token.get(account).equals(SPUtils.getInstance().getString("login_token"))) {
                    Field value = account.getClass().getDeclaredField(field);
                    value.setAccessible(true);
                    return value.get(account);
                }
            }
            throw new AssertionError("no account on the server for this install");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static void collectTexts(View view, List<String> out) {
        // Hidden, or laid out with no room (a button's word while the button is gone): nothing shows.
        if (view.getVisibility() != View.VISIBLE || view.isLaidOut() && (view.getWidth() == 0 || view.getHeight() == 0)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

package com.dorrivik.guagua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.guagua.utils.OkhttpUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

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

    /** The texts of the shown TextViews under a view, in layout order. */
    public static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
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

/*
 * Exercises the app's wrappers around WeChat, Alipay and location, and the login sheet, while the
 * SDKs themselves run for real. WeChat calls reach the real API object through a recording proxy,
 * Alipay's PayTask has a switch for whether it answers paid, and location data comes from
 * Robolectric's LocationManager shadow. Singletons are nulled before use, so each test builds a
 * fresh instance instead of reusing one from an earlier test.
 */
package com.dorrivik.guagua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.dorrivik.guagua.custom.LoginBottomSheetDialog;
import com.dorrivik.guagua.utils.location.RespLocation;
import com.dorrivik.guagua.utils.pay.AliPayUtil;
import com.dorrivik.guagua.utils.pay.WxSDKUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The login sheet and WeChat; pay, location, analytics and security. */
public class ServicesTest extends HostTestBase {

    /** The WeChat requests the app hands to the real SDK, and what the SDK answered (false: no WeChat here). */
    final List<BaseReq> sent = new ArrayList<>();
    /**
     * sent and answers fill in step, so answers.get(i) is the SDK's return value for sent.get(i).
     */
    final List<Object> answers = new ArrayList<>();

    /**
     * Nulling the static instance makes getInstance build a new wrapper, and its api field is then
     * swapped for a dynamic proxy. Every method is forwarded to the real IWXAPI and its result is
     * returned unchanged; only sendReq calls are recorded, request and answer together.
     */
    static void recordWechat(List<BaseReq> sent, List<Object> answers) {
        WxSDKUtil.instance = null;
        WxSDKUtil wx = WxSDKUtil.getInstance();
        IWXAPI real = wx.api;
        wx.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    Object answer = method.invoke(real, args);
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                        answers.add(answer);
                    }
                    return answer;
                });
    }

    @Test
    public void loggedOutWithdrawShowsLoginSheetWhoseButtonAsksWechat() {
        // The proxy has to be in place before MainActivity is built, so the sheet's button uses
        // it.
        recordWechat(sent, answers);
        // No account yet: MainActivity opened straight away, so no login status is stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchToGuaGuaTab();
        main.fragments[2].getView().findViewById(R.id.tv_withdraw).performClick();
        // The click's work is queued, so the looper is idled before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof LoginBottomSheetDialog);
        assertTrue(sheet.isShowing());
        // getNextStartedActivity returns null here because nothing was started.
        assertNull("withdraw page opened for a logged-out user", shadowOf(main).getNextStartedActivity());

        sheet.findViewById(R.id.btn_wechat_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        // Exactly one request was sent: an auth request asking for the userinfo scope, which the
        // real SDK refused with false.
        assertEquals(1, sent.size());
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        assertEquals("the real SDK declines without WeChat", false, answers.get(0));
    }

    @Test
    public void shareWithoutWechatToasts() {
        recordWechat(sent, answers);
        // The share goes through the proxied wrapper.
        WxSDKUtil.getInstance().share(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("请安装微信！", latestToast());
        // The toast appears and nothing was sent, so the share stops before sendReq when WeChat is
        // missing.
        assertEquals(0, sent.size());
    }

    @Test
    public void alipayAnswersUnpaidUnlessTheTestMakesItPaid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> results = new ArrayList<>();
        AliPayUtil.PayEventListener listener = new AliPayUtil.PayEventListener() {
            public void onPaySucc() { results.add("paid"); }
            public void onPayFailed() { results.add("failed"); }
        };
        // With no switch set, PayTask answers unpaid and the listener gets onPayFailed.
        AliPayUtil.aliPay(main, "order=1", listener);
        // The result arrives asynchronously, so the test waits on the list size instead of reading
        // it at once.
        waitFor("the pay result", () -> results.size() == 1);
        assertEquals("failed", results.get(0));

        // The finally turns the switch off even if the wait fails, so later tests start unpaid.
        PayTask.setAnswerPaidForTest(true);
        try {
            AliPayUtil.aliPay(main, "order=2", listener);
            waitFor("the pay result", () -> results.size() == 2);
        } finally {
            PayTask.setAnswerPaidForTest(false);
        }
        assertEquals("paid", results.get(1));
    }

    @Test
    public void locationNeedsThePermissionThenAnswersTheLastKnownFix() {
        Application app = RuntimeEnvironment.getApplication();
        // Nulling the singleton drops any permission state or fix cached by an earlier test.
        com.dorrivik.guagua.utils.location.LocationManager.instance = null;
        com.dorrivik.guagua.utils.location.LocationManager locations =
                com.dorrivik.guagua.utils.location.LocationManager.getInstance();
        List<Object> results = new ArrayList<>();
        com.dorrivik.guagua.utils.location.LocationManager.OnLocationEventListener listener =
                new com.dorrivik.guagua.utils.location.LocationManager.OnLocationEventListener() {
                    public void onLocationSucc(RespLocation location) { results.add(location); }
                    public void onLocationFailed(boolean error) { results.add(error); }
                };
        // Without location permission the failure comes back with true at once, before any looper
        // idle.
        locations.getLocation(app, listener);
        assertEquals(List.of(true), results);

        // Both fine and coarse permissions are granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Granted but no fix known yet: a failed fix, not a missing permission.
        locations.getLocation(app, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, results.get(1));

        // simulateLocation sets the shadow's fix, which is then answered as the last known fix.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.397);
        fix.setLatitude(39.909);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        locations.getLocation(app, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // The results list mixes Booleans and RespLocation objects, so the index shows which
        // callback fired: true, then false, then a fix.
        assertEquals(3, results.size());
        RespLocation location = (RespLocation) results.get(2);
        // The coordinates come back as strings that match the fix's decimal values.
        assertEquals("116.397", location.longitude);
        assertEquals("39.909", location.latitude);
        // The successful fix is also kept, and getRespLocation returns it afterward.
        assertEquals(location, locations.getRespLocation());
    }
}

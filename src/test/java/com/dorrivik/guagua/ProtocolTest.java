/*
 * Checks the encoding that every API call goes through by catching real traffic with an OkHttp
 * network interceptor and decoding it here with JDK classes instead of the app's helpers. Each
 * test installs its interceptor before starting the splash, because the interceptor goes onto the
 * shared static client. The helpers form and body turn a captured request into a key-sorted map.
 * The tests then cover the account-init request and stored reply, how a transport or HTTP failure
 * reaches an Rx stream, and how Common4Subscriber picks a callback from a response code.
 */
package com.dorrivik.guagua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.blankj.utilcode.util.SPUtils;
import com.dorrivik.guagua.api.ApiService;
import com.dorrivik.guagua.base.BaseEntity;
import com.dorrivik.guagua.utils.OkhttpUtils;
import com.dorrivik.guagua.utils.Tutils;
import com.dorrivik.guagua.utils.net.Common4Subscriber;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.HttpException;

/** The wire protocol under every API call, checked by decoding the wire here independently. */
public class ProtocolTest extends HostTestBase {

    /** Puts an interceptor on the wire (after the app's own interceptors), before ApiService is built. */
    static void onWire(Interceptor interceptor) {
        // newBuilder keeps the client's existing interceptors and settings and adds this one, so
        // only code that reads OkhttpUtils.client after this line gets the recorder; a client
        // taken earlier keeps the old chain.
        OkhttpUtils.client = OkhttpUtils.client.newBuilder().addNetworkInterceptor(interceptor).build();
    }

    /**
     * Splits on "&" and then on the first "=" only (limit 2), so Base64 padding such as "ab=="
     * stays inside the value. A pair without "=" (including empty input, which splits to one empty
     * pair) throws on kv[1]. The TreeMap keeps keys sorted, and the signature check below relies
     * on that order.
     */
    static Map<String, String> form(String encoded) {
        Map<String, String> form = new TreeMap<>();
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    /**
     * Copies the body into an okio Buffer without touching the request, so it is only meant for
     * requests that carry a body.
     */
    static String body(Request request) throws java.io.IOException {
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }

    @Test
    public void accountInitGoesSignedAndEncodedAndTheAppKeepsWhatTheServerAnswered() throws Exception {
        // Both lists fill in call order, so index 0 of each belongs to the same exchange.
        List<Request> requests = new ArrayList<>();
        List<String> replies = new ArrayList<>();
        onWire(chain -> {
            Response response = chain.proceed(chain.request());
            requests.add(chain.request());
            // peekBody copies the reply bytes without consuming them, so the app still reads the
            // full response after the interceptor returns it.
            replies.add(response.peekBody(Long.MAX_VALUE).string());
            return response;
        });
        // A non-ASCII model name shows that the deviceModel header goes out percent-encoded, since
        // OkHttp header values must be ASCII; Uri.decode below turns it back.
        ShadowBuild.setModel("红米 Note 12");
        startSplash(null);

        // Only the first exchange is checked: the init call is the first request the splash sends.
        Request request = requests.get(0);
        assertEquals("/v1/account/init", request.url().encodedPath());
        assertEquals("com.dorrivik.guagua", request.header("applicationId"));
        assertEquals("红米 Note 12", Uri.decode(request.header("deviceModel")));
        assertEquals(Tutils.getDeviceId(RuntimeEnvironment.getApplication()), request.header("deviceId"));
        // The form holds one field, params: Base64 of the url-encoded form, which HMAC-SHA1 signs.
        Map<String, String> outer = form(body(request));
        // Printing the TreeMap's key set as "[params]" proves that the outer form has exactly one
        // field.
        assertEquals("[params]", outer.keySet().toString());
        Map<String, String> params = form(new String(Base64.getDecoder().decode(outer.get("params")), StandardCharsets.UTF_8));
        assertEquals(Tutils.getDeviceId(RuntimeEnvironment.getApplication()), params.get("deviceToken"));
        // The requestId is checked only by its length of 32 characters, not by its content.
        assertEquals(32, params.get("requestId").length());
        // The sign is taken out before the string is rebuilt, because it is not part of what it
        // signs. The loop joins the remaining decoded pairs in key order, e.g. {deviceToken=x,
        // requestId=y} gives "deviceToken=x&requestId=y".
        String sign = params.remove("sign");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("YOUR_SIGN_KEY".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // The Base64 of the HMAC-SHA1 over that string, keyed with the sign key string, must equal
        // the sent sign byte for byte.
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(signed.toString().getBytes(StandardCharsets.UTF_8))), sign);

        // The reply: {"data": hex of Base64 of the JSON}; the app stored the token the server made.
        String hex = replies.get(0).replaceAll(".*\"data\"\\s*:\\s*\"([0-9a-fA-F]+)\".*", "$1");
        // Every two hex characters make one byte, e.g. "7b" gives 123; an odd trailing character
        // is dropped by the integer division.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        String json = new String(Base64.getDecoder().decode(bytes), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("\"code\":\"0\""));
        // The token has to come from SPUtils and also appear in the decoded reply, which shows
        // that the app stored the server's token rather than making its own.
        String token = SPUtils.getInstance().getString("login_token");
        assertEquals(32, token.length());
        assertTrue(json, json.contains("\"token\":\"" + token + "\""));
        // The default of -1 makes the check fail if login_status was never written.
        assertEquals(0, SPUtils.getInstance().getInt("login_status", -1));
    }

    /**
     * A one-element array lets the lambda read a mode that the test changes between calls.
     */
    @Test
    public void aCallThatFailsEndsInWhatTheWireGaveIt() {
        // What the wire does: "" passes the server's answer, else a timeout or this body in its place.
        String[] wire = {""};
        onWire(chain -> {
            // The exception is thrown before proceed, so the request never reaches the server.
            if (wire[0].equals("timeout")) throw new SocketTimeoutException("timeout");
            Response response = chain.proceed(chain.request());
            if (wire[0].isEmpty()) return response;
            // The real response is closed before a copy gets a new body, so its connection is
            // released.
            response.close();
            // A body starting with "<html>" comes back as status 500; any other body comes back as
            // 200 with that text.
            return response.newBuilder().code(wire[0].startsWith("<html>") ? 500 : 200)
                    .body(ResponseBody.create(wire[0], MediaType.get("text/html"))).build();
        });
        startSplash(null);
        ApiService api = AppApplication.getAppComponent().apiService();
        wire[0] = "timeout";
        api.getTaskInfo("").test().assertError(SocketTimeoutException.class);
        wire[0] = "<html>Server Error</html>";
        // An HTTP 500 reaches the stream as Retrofit's HttpException carrying that status.
        api.getTaskInfo("").test().assertError(e -> e instanceof HttpException && ((HttpException) e).code() == 500);
        wire[0] = "{\"code\":\"1\",\"msg\":\"维护中\"}";
        // A 200 reply with code "1" is still delivered as a value, not an error, and its msg
        // reaches the bean.
        api.getTaskInfo("").test().assertValue(bean -> "维护中".equals(bean.msg));
    }

    /**
     * The codes are fed in a fixed order and the calls are compared as an ordered list. "0" goes
     * to getData, "1" and "404" go to showExtraOp, and "-3" leaves no entry at all. The
     * IOException then goes to netConnectError.
     */
    @Test
    public void codesPickTheCallback() {
        List<String> calls = new ArrayList<>();
        Common4Subscriber<BaseEntity> subscriber = new Common4Subscriber<BaseEntity>() {
            public void getData(BaseEntity entity) { calls.add("data " + entity.msg); }
            public void netConnectError() { calls.add("net"); }
            public void showExtraOp(String code, String msg) { calls.add(code + " " + msg); }
        };
        for (String code : new String[]{"0", "-3", "1", "404"}) {
            BaseEntity entity = new BaseEntity();
            entity.code = code;
            entity.msg = "m" + code;
            subscriber.onNext(entity);
        }
        subscriber.onError(new java.io.IOException());
        assertEquals(List.of("data m0", "1 m1", "404 m404", "net"), calls);
    }
}

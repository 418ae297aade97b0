/*
 * Adds a fixed set of headers to every request passing through an OkHttp chain, then passes the
 * request on. The headers carry app id, version, OS, device model, brand and manufacturer,
 * channel, pack and device id. Values with the same names set earlier are replaced, because
 * header() overwrites existing values. Method and body are kept as they were.
 */
package com.dorrivik.guagua.utils;

import android.net.Uri;
import android.os.Build;

import com.dorrivik.guagua.AppApplication;
import com.dorrivik.guagua.utils.umeng.UmengUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeadersInterceptor implements Interceptor {

    // Printable ASCII that Uri.encode would escape. Kept as it is, so only what OkHttp refuses in a
    // header value (non-ASCII, control characters) goes percent-encoded as UTF-8.
    static final String KEPT_ASCII = " !\"#$%&'()*+,/:;<=>?@[\\]^`{|}~";

    public HeadersInterceptor() {
    }

    /**
     * Device strings are encoded so that characters OkHttp refuses, such as non-ASCII letters,
     * become percent-encoded UTF-8, while a model name like "Pixel 7" passes through unchanged.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request request = original.newBuilder()
                .header("applicationId", "com.dorrivik.guagua")
                .header("appVersion", "1.0.0")
                .header("appVersionCode", String.valueOf(1))
                .header("os", "android")
                .header("osVersion", Build.VERSION.RELEASE)
                .header("deviceModel", Uri.encode(Build.MODEL, KEPT_ASCII))
                .header("deviceBrand", Uri.encode(Build.BRAND, KEPT_ASCII))
                .header("deviceManufacturer", Uri.encode(Build.MANUFACTURER, KEPT_ASCII))
                .header("channel", "2")
                .header("pack", "tk:" + UmengUtils.getCHANNEL())
                .header("deviceId", Tutils.getDeviceId(AppApplication.getInstance()))
                .method(original.method(), original.body())
                .build();
        return chain.proceed(request);
    }
}

package com.dorrivik.guagua.utils;

import android.os.Build;

import com.dorrivik.guagua.AppApplication;
import com.dorrivik.guagua.utils.umeng.UmengUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeadersInterceptor implements Interceptor {

    public HeadersInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // header() replaces any same-named header the caller set, so these values always win. The
        // method and body are carried over unchanged.
        Request request = original.newBuilder()
                .header("applicationId", "com.dorrivik.guagua")
                .header("appVersion", "1.0.0")
                .header("appVersionCode", String.valueOf(1))
                .header("os", "android")
                .header("osVersion", Build.VERSION.RELEASE)
                .header("deviceModel", Build.MODEL)
                .header("deviceBrand", Build.BRAND)
                .header("deviceManufacturer", Build.MANUFACTURER)
                .header("channel", "2")
                .header("pack", "tk:" + UmengUtils.getCHANNEL())
                .header("deviceId", Tutils.getDeviceId(AppApplication.getInstance()))
                .method(original.method(), original.body())
                .build();
        return chain.proceed(request);
    }
}

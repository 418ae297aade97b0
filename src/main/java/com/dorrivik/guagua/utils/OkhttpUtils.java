/*
 * Builds two separate OkHttpClient instances on first use, each with its own HeadersInterceptor,
 * so both send the same headers. Each getter creates its client once and returns that same client
 * afterwards.
 */
package com.dorrivik.guagua.utils;

import okhttp3.OkHttpClient;

public class OkhttpUtils {
    public static OkHttpClient client;
    public static OkHttpClient weatherClient;

    /*  获取OkHttp对象（单例）  */
    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient()
                    .newBuilder()
                    .addInterceptor(new HeadersInterceptor())
                    .build();
        }
        return client;
    }

    public static OkHttpClient getWeatherClient() {
        if (weatherClient == null) {
            weatherClient = new OkHttpClient()
                    .newBuilder()
                    .addInterceptor(new HeadersInterceptor())
                    .build();
        }
        return weatherClient;
    }
}

/*
 * Levels of logging detail; each level prints everything the level before it does, plus more.
 */
package com.dorrivik.guagua.base.injector.module;

public enum OkHttpLoggingInterceptor$Level {

    /**
     * 不打印请求信息
     */
    NONE,

    /**
     * 打印请求行的信息
     */
    BASIC,

    /**
     * 请求行和head的信息
     */
    HEADERS,

    /**
     * 请求行，head，请求参数信息
     */
    BODY

}

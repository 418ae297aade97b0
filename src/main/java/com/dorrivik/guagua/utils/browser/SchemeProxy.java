package com.dorrivik.guagua.utils.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorrivik.guagua.MainActivity;

/**
 * 本地应用代理类，用于快速实现所有类型的应用内跳转.
 * 如果有其他跳转类型，可自行在静态代码块进行扩展
 */

public class SchemeProxy {

    static {
        /* 首页 */
        DispatcherController.sNativeClassMap.put("home", MainActivity.class);
    }

    /**
     * 吊起原生应用主页面
     *
     * @param context 上下文
     * @param a_type  应用内跳转类型。true表示/native，false表示/native_new
     * @param name    应用内跳转标志
     * @param bundle  跳转附加信息
     */
    public static void actionToNative(Context context, boolean a_type, String name, String bundle) {
        StringBuilder sb = new StringBuilder();
        sb.append(SchemeConstant.SCHEME).append("://").append(SchemeConstant.HOST);
        if (a_type) {
            // name and bundle are appended as-is, without encoding. bundle must bring its own
            // separator, e.g. "&id=3". A null String appends the text "null".
            sb.append("/native?name=").append(name).append(bundle);
        } else {
            sb.append("/native_new?a_name=").append(name).append(bundle);
        }
        // openScheme 是启实际应用
        SchemeProxy.openScheme(context, sb.toString());
    }

    /**
     * 分发协议跳转
     *
     * @param activity 当前 Activity
     * @param intent   要分发的 Intent
     */
    public static void dispatcher(Activity activity, Intent intent) {
        // A null activity or a null intent is ignored without any dispatch.
        if (activity == null || intent == null) {
            return;
        }
        // 将要分发的 intent 设为当前 activity 的 intent
        activity.setIntent(intent);
        // Runs after setIntent, so anything calling activity.getIntent() during dispatch already
        // sees this intent.
        DispatcherController.getInstance().dispatch(activity, intent);
    }
    
    /**
     * 打开协议界面。如果是本地跳转则执行应用内跳转，否则唤起浏览器打开指定界面
     *
     * @param context 上下文
     * @param url     网页链接或应用内跳转链接
     */
    public static void openScheme(Context context, String url) {
        // A null or empty url opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (SchemeUtils.isScheme(url)) {
            SchemeUtils.openScheme(context, url);
        } else {
            startBrowserActivity(context, url);
        }
    }

    /**
     * 打开协议界面。如果是本地跳转则执行应用内跳转，否则唤起浏览器打开指定界面
     *
     * @param context  上下文
     * @param url      网页链接或应用内跳转链接
     * @param activity 用于区分从哪里启动浏览器界面
     */
    public static void openScheme(Context context, String url, String activity) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (SchemeUtils.isScheme(url)) { // 协议跳转
            SchemeUtils.openScheme(context, url);
        } else {
            // Unlike startBrowserActivity, this also passes the caller tag as the "from" extra. A
            // null tag is stored as a null extra.
            context.startActivity(new Intent(context, BaseBrowserActivity.class).putExtra("url", url).putExtra("from", activity));
        }
    }

    /**
     * 启动浏览器界面
     *
     * @param context 上下文
     * @param url     网页链接地址
     */
    public static void startBrowserActivity(Context context, String url) {
        Intent intent = new Intent(context, BaseBrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

}

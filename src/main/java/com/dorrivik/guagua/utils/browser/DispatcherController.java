package com.dorrivik.guagua.utils.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * In-app link dispatch: SCHEME://HOST/native?name=xxx (or /native_new?a_name=xxx) opens the activity
 * registered for xxx in sNativeClassMap; the link's parameters go along as string extras.
 */
public class DispatcherController {

    /* 跳转标志 → 原生页面 */
    public static final Map<String, Class<? extends Activity>> sNativeClassMap = new HashMap<>();

    public static DispatcherController instance;

    public static DispatcherController getInstance() {
        if (instance == null) {
            instance = new DispatcherController();
        }
        return instance;
    }

    /**
     * @return whether an activity was opened; an unknown name or a link without one opens nothing
     */
    public boolean dispatch(Activity activity, Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        Parameters params = UrlUtils.getParamsFromUrl(uri.toString());
        String name = params.getParameter("name");
        if (TextUtils.isEmpty(name)) {
            name = params.getParameter("a_name");
        }
        Class<? extends Activity> target = name == null ? null : sNativeClassMap.get(name);
        if (target == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        SchemeUtils.toNextPage(activity, target, bundle);
        return true;
    }
}

/*
 * Recognises this app's own scheme links and launches them, and opens other pages inside the app.
 * isScheme accepts a URL only when both its scheme and its host match SchemeConstant, while the
 * openScheme overloads check the scheme alone. They build an ACTION_VIEW intent limited to this
 * app's package and start it only when ActivityUtils.queryActivityIntent returns true. The
 * two-argument openScheme delegates to the fragment-aware overload with no fragment, no bundle and
 * request code -1, so any launch it makes is a plain startActivity. Both toNextPage methods start
 * activities directly and log any exception instead of throwing it.
 */
package com.dorrivik.guagua.utils.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dorrivik.guagua.utils.ActivityUtils;

import com.blankj.utilcode.util.LogUtils;

/**
 * 应用跳转工具类
 */

public class SchemeUtils {


    /**
     * 判断是否是跳转协议
     *
     * @param url 联接
     */
    public static boolean isScheme(String url) {
        if (TextUtils.isEmpty(url)) {//如果url为空则直接返回false
            return false;
        }
        // TextUtils.equals compares nulls without throwing, so a string with no scheme or host
        // gives null parts here rather than an exception.
        final Uri uri = Uri.parse(url); // 解析字符串成Uri对象
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Both parts must match, so a URL with the right scheme but another host is not treated as
        // an in-app link, and SchemeProxy.openScheme sends it to the browser page instead.
        return TextUtils.equals(SchemeConstant.SCHEME, scheme)
                && TextUtils.equals(SchemeConstant.HOST, host);
    }

    /**
     * Launches a scheme URL from an Activity. It returns false for an empty URL or a different
     * scheme, and nothing starts unless the resolve check passes. Unlike isScheme, the host is not
     * compared here. A request code of zero or more starts for result, and a negative one starts
     * normally.
     */
    public static boolean openScheme(Activity activity, String url, Bundle bundle, int requestCode) {
        if (TextUtils.isEmpty(url)) { //如果url为空则直接返回false
            return false;
        }
        final Uri uri = Uri.parse(url); // 解析字符串成Uri对象
        String scheme = uri.getScheme();
        // SchemeConstant.SCHEME.equals(null) is false, so a URL with no scheme is rejected at this
        // point.
        if (!SchemeConstant.SCHEME.equals(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // setPackage limits resolution to this app, so another app registered for the same scheme
        // is never chosen.
        intent.setPackage(activity.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting depends on ActivityUtils.queryActivityIntent; when it returns false nothing is
        // launched and the caller gets false, so it can fall back.
        if (ActivityUtils.queryActivityIntent(activity, intent)) {
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * fragment may be null. With requestCode >= 0 the result goes to the fragment if one is given,
     * otherwise to the context when it is an Activity; with neither, nothing starts and false is
     * returned.
     */
    public static boolean openScheme(Context context, Fragment fragment, String url, Bundle bundle, int requestCode) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        final Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!SchemeConstant.SCHEME.equals(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package comes from context even when a fragment is the one that starts the activity.
        intent.setPackage(context.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (ActivityUtils.queryActivityIntent(context, intent)) {
            if (requestCode >= 0) {
                if (fragment != null)
                    fragment.startActivityForResult(intent, requestCode);
                else if (context instanceof Activity)
                    ((Activity) context).startActivityForResult(intent, requestCode);
                else
                    return false;
            } else {
                // Negative request codes, such as the -1 passed by the two-argument overload, take
                // this plain start and expect no result.
                context.startActivity(intent);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 应用跳转到二级页面入口
     *
     * @param context 上下文对象
     * @param url     链接
     * @return 是否跳转成功
     */
    public static boolean openScheme(Context context, String url) {
        // A request code of -1 selects the plain startActivity branch, and a null fragment means
        // no fragment is involved.
        return openScheme(context, null, url, null, -1);
    }

    public static void toNextPage(Context context, Bundle bundle) {
        // Needs an Activity context because of the cast, and starts for result with request code
        // 0xf0 (240). Any exception is caught and its message handed to LogUtils.e.
        try {
            Intent intent = new Intent(context, BaseBrowserActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, 0xf0);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 跳转到指定Activity
     *
     * @param context 上下文对象
     * @param target  指定的Activity.Class
     * @param bundle  传递参数
     */
    public static void toNextPage(Context context, Class<?> target, Bundle bundle) {
        try {
            Intent intent = new Intent(context, target);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // With FLAG_ACTIVITY_CLEAR_TOP, if target is already in the task, the activities above
            // it are finished and it is brought forward rather than stacked again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Only a BaseBrowserActivity caller starts for result, with request code 0xf0. Any
            // other context, Activity or not, uses a plain start, so results come back only to the
            // browser page.
            if (context instanceof BaseBrowserActivity)
                ((BaseBrowserActivity) context).startActivityForResult(intent, 0xf0);
            else
                context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }
}

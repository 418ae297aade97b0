/*
 * Sets up Umeng analytics and push and offers static wrappers for event, page and account
 * statistics. init must run first: it stores the channel in CHANNEL, starts UMConfigure with the
 * app key, channel and push secret, turns logging off, enables automatic page collection and then
 * sets up push. Push setup logs the device token or the failure, sends notification taps with a
 * "page" extra to MainActivity, and registers the Xiaomi and Huawei vendor channels. The event and
 * page wrappers call MobclickAgent directly, with the application instance as context where one is
 * needed.
 */
package com.dorrivik.guagua.utils.umeng;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dorrivik.guagua.AppApplication;
import com.dorrivik.guagua.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 统计相关工具类
 */
public class UmengUtils {

    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    // 友盟统计key
    public static final String APPKEY = "YOUR_UMENG_APP_KEY";
    // 渠道商名称
    public static String CHANNEL = null;

    /**
     * 获取渠道号
     *
     * @return String
     */
    public static String getChannel() {
        // Null until init has run. getCHANNEL returns the same field.
        return CHANNEL;
    }

    /**
     * 获取渠道号
     *
     * @return String
     */
    public static String getCHANNEL() {
        return CHANNEL;
    }

    /**
     * 友盟统计初始化
     *
     * @param application Glabal
     */
    public static void init(Application application) {
        // CHANNEL must be read before UMConfigure.init, which takes it as its channel argument.
        CHANNEL = UMUtils.getChannelByXML(application);
        // 友盟统计初始化
        UMConfigure.init(AppApplication.getInstance(), APPKEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);
        // 关闭日志
        UMConfigure.setLogEnabled(false);
        // 自动页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        initPush(application);
    }

    /**
     * 初始化友盟的推送
     */
    public static void initPush(Application application) {

        //获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(application);
        // The callbacks only log; the device token is not kept anywhere.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.e("UmPush", "注册失败：-------->  " + "s:" + errorCode + ",s1:" + errorMsg);
            }

            @Override
            public void onSuccess(String deviceToken) {
                Log.i("UmPush", "注册成功：deviceToken：-------->  " + deviceToken);

            }
        });
        //自定义处理
        UmengNotificationClickHandler umengNotificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // When the message has no "page" key, null is logged and passed on as the extra.
                String page = uMessage.extra.get("page");
                Log.e("UmPush", "page：--------> " + page);

                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("page", page);
                // NEW_TASK is required because the handler's context need not be an activity, and
                // Android refuses to start an activity from a non-activity context without it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };


        //使用自定义的NotificationHandler
        mPushAgent.setNotificationClickHandler(umengNotificationClickHandler);
        //小米通道
        MiPushRegistar.register(application, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        //华为通道注册
        HuaWeiRegister.register(application);

    }

    /**
     * @param key      统计id
     * @param map 统计map
     */
    public static void onEvent(String key, Map map) {

        // A null or empty map falls back to the key-only overload, so onEvent("share", new
        // HashMap()) reports just "share".
        if (map != null && !map.isEmpty()) {
            MobclickAgent.onEvent(AppApplication.getInstance(), key, map);
        } else {
            onEvent(key);
        }
    }

    /**
     * Each entity adds one key/value pair, so a repeated key keeps its last value. With no
     * entities, an empty map is still sent rather than falling back to the key-only event.
     */
    public static void onEvent(String key, UmengEntity... events) {
        Map<String, String> map = new HashMap<>();
        for (UmengEntity event : events) {
            map.put(event.getKey(), event.getValue());
        }
        MobclickAgent.onEvent(AppApplication.getInstance(), key, map);
    }

    /**
     * 主页Tab统计，当前不做处理
     */
    public static void onTab3Event(String name){
    }


    public static void onEvent(String key) {
        MobclickAgent.onEvent(AppApplication.getInstance(), key);
    }

    /**
     * 统计事件，label 参数不上报
     */
    public static void onEvent(String key, String label) {
        MobclickAgent.onEvent(AppApplication.getInstance(), key);
    }


    /**
     * 用于页面进入时统计
     *
     * @param pageName 页面名称
     */
    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * 页面结束时收集
     *
     * @param pageName 页面名称
     */
    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 在app登录成功后根据账户ID设置用户统计
     *
     * @param userId 统计账号
     */
    public static void profileSignIn(String userId) {
        // A null or empty ID records no sign-in at all.
        if (!TextUtils.isEmpty(userId)) {
            //phone 为手机号
            MobclickAgent.onProfileSignIn("phone", userId);
        }
    }

    /**
     * 在微信登录成功后根据账户ID设置用户统计
     *
     * @param userId 统计账号
     */
    public static void profileSignInByWx(String userId) {
        // Same empty check as profileSignIn, but the account is tagged with the "WX" provider.
        if (!TextUtils.isEmpty(userId)) {
            //WX指微信,userId为自定义ID
            MobclickAgent.onProfileSignIn("WX", userId);
        }
    }

    /**
     * 在注销登出的地方调用统计
     */
    public static void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

}

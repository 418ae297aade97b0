/*
 * Sets up process-wide state when the application starts. onCreate first stores the instance and
 * application context in static fields and builds the Dagger component. It then initializes the
 * upgrade and crash, ad, analytics, request and security SDKs in a fixed sequence. Static getters
 * expose the stored values to the rest of the app, and getVideoCacheProxy lazily creates one
 * shared video cache proxy.
 */
package com.dorrivik.guagua;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.danikula.videocache.HttpProxyCacheServer;
import com.dorrivik.guagua.utils.ad.TTAdManagerHolder;
import com.dorrivik.guagua.utils.net.NetworkRequestInfo;
import com.dorrivik.guagua.utils.net.ReqUtils;
import com.dorrivik.guagua.utils.umeng.UmengUtils;
import com.netease.mobsec.rjsb.watchman;
import com.qq.e.comm.managers.GDTADManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import app.mvp.core.base.injector.component.AppComponent;
import app.mvp.core.base.injector.component.DaggerAppComponent;
import app.injection.module.ApiModule;
import app.injection.module.ApplicationModule;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 应用程序Application，应该是单例
 */
public class AppApplication extends Application {
    /**
     * These static fields stay null until onCreate assigns them, so any access before the
     * application is created sees null.
     */
    public static AppApplication instance;

    public static boolean initialized;

    public static Context context;

    public static AppComponent appComponent;

    public HttpProxyCacheServer videoCacheProxy;



    public static AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * 获取全局Context对象
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 获取AppApplication实例
     */
    public static AppApplication getInstance() {
        return instance;
    }

    /**
     * Each reflective step sits in its own try, so a failure in the first block is printed and the
     * second still runs. The second block fetches the current ActivityThread and sets its
     * mHiddenApiWarningShown flag to true, so the platform treats the hidden API warning as
     * already shown.
     */
    public final void disableHiddenApiWarning() {
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call creates the proxy from the application context, so it does not keep the
     * caller's activity alive; later calls return that same proxy and ignore their argument.
     */
    public HttpProxyCacheServer getVideoCacheProxy(Context context) {
        if(videoCacheProxy == null) {
            videoCacheProxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return videoCacheProxy;
    }

    public final void initUpgradeAndBugly() {
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = true;
        // Upgrade checks are spaced 1000 * 60 = 60000 ms (one minute) apart, and the first check
        // waits 1000 * 5 = 5000 ms after startup.
        Beta.upgradeCheckPeriod = 1000 * 60;
        Beta.initDelay = 1000 * 5;
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Beta.canShowApkInfo = false;
        Beta.enableHotfix = false;
        Beta.autoDownloadOnWifi = true;
        Beta.enableNotification = true;
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
    }

    public final void initComponent() {
        appComponent = DaggerAppComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .apiModule(new ApiModule(this)).build();

        // Besides being stored for getAppComponent, the component injects this application itself.
        appComponent.inject(this);
    }

    public final void initSecurity() {
        watchman.init(this, "YOUR_WATCHMAN_PRODUCT_ID");
        // System.loadLibrary throws UnsatisfiedLinkError if the native library cannot be found,
        // and as the last step of onCreate that error ends startup.
        System.loadLibrary("proguard");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and context are assigned before anything else so that the static getters
        // already return them while the components and SDKs below are initialized.
        instance = this;
        context = getApplicationContext();
        initComponent();

        int version = Build.VERSION.SDK_INT;
        // Build.VERSION_CODES.Q is API 29; only that exact level runs the workaround, and higher
        // levels skip it.
        if (version == Build.VERSION_CODES.Q) {
            disableHiddenApiWarning();
        }

        initUpgradeAndBugly();
        TTAdManagerHolder.init(this);
        GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID");
        UmengUtils.init(this);
        ReqUtils.initReqInfo(new NetworkRequestInfo());
        initSecurity();
    }
}

/*
 * Keeps one process-wide manager built lazily from a Context. Construction gets its helper from
 * b_2.a, stores the context and passes it to the shared factory's a method. getInstance uses
 * double-checked locking over volatile fields, and getSecurityEntity asks the helper for type 5
 * and casts the result.
 */
package com.netease.mobsec.a;

import android.content.Context;

import com.netease.mobsec.a.b.a;
import com.netease.mobsec.a.b.b;

public class SdkManager {
    public static volatile a factory = null;
    public static volatile SdkManager instance = null;
    public b_2 helper;
    public Context context;

    public SdkManager(Context context) {
        this.helper = b_2.a(context);
        this.context = context;
        getFactory().a(context);
    }

    private a_2 createEntity(int type) {
        return helper.a(type);
    }

    /**
     * 获取工厂类
     */
    public static a getFactory() {
        if (factory == null) {
            factory = new b();
        }
        return factory;
    }

    /**
     * 获取当前的实例
     */
    public static SdkManager getInstance(Context context) {
        SdkManager local = instance;
        if (local == null) {
            try {
                if (context != null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each building a manager.
                    synchronized (SdkManager.class) {
                        if (instance == null) {
                            instance = new SdkManager(context);
                        }
                    }
                    local = instance;
                }
            } catch (Throwable ignored) {
            }
        }
        // Null when the context was null or construction threw; a later call with a valid context
        // tries again because instance is still unset.
        return local;
    }

    /**
     * 获取类型为 5 的实体
     */
    public com.netease.mobsec.a.a.b getSecurityEntity() {
        // The cast throws ClassCastException if the helper returns any other type for 5.
        return (com.netease.mobsec.a.a.b)createEntity(5);
    }

}

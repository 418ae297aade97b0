package com.dorrivik.guagua.utils;

import android.util.Base64;

import com.blankj.utilcode.util.SPUtils;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * App settings, kept in the same preferences as SPUtils. Objects are stored as Base64 of their
 * Java serialization.
 */
public class SharedPreferenceUtil {

    public static boolean getBoolean(String key, boolean defValue) {
        return SPUtils.getInstance().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }

    /**
     * Null when nothing is stored under the key or it can't be read back.
     */
    public static Object getObject(String key) {
        String stored = SPUtils.getInstance().getString(key);
        if (stored.isEmpty()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

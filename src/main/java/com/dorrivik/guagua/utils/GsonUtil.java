package com.dorrivik.guagua.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtil {
    public static final String TAG = "GsonUtil";

    /**
     * 解析json
     *
     * @param json 要解析的数据
     * @param cls  目标类型
     * @param <T>  类
     * @return 解析结果
     */
    public static <T> T parse(String json, Class<T> cls) {
        // Returns null on malformed JSON. Gson also returns null for null or empty input. Only
        // JsonSyntaxException is caught; any other exception propagates.
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            // 抛出异常 返回一个null值的对象 不影响
            Log.e(TAG, e.getMessage());
        }
        return t;
    }

    /**
     * 解析json
     *
     * @param json 要解析的数据
     * @param cls  目标类型
     * @param <T>  类
     * @return 解析结果
     */
    public static <T> T parse(String json, Type cls) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            // 抛出异常 返回一个null值的对象 不影响
            Log.e(TAG, e.getMessage());
        }
        return t;
    }

    /**
     * 解析list
     *
     * @param json 要解析的数据
     * @param cls  目标类型
     * @param <T>  类
     * @return array对象
     */
    public static <T> List<T> parseList(String json, Type cls) {
        // The empty list survives only when parsing throws. Null or empty input makes Gson return
        // null, which replaces it.
        List<T> list = new ArrayList<>();
        try {
            Gson gson = new Gson();
            list = gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            // 抛出异常 返回空列表 不影响
            Log.e(TAG, e.getMessage());
        }
        return list;
    }

    /**
     * 对象转换为json
     *
     * @param obj 要转换的对象
     * @return json字符串
     */
    public static String toJson(Object obj) {
        // A null object is serialized as the string "null".
        String str = null;
        Gson gson = new Gson();
        str = gson.toJson(obj);
        return str;
    }

}

/*
 * Keeps one Gson instance, created when the class loads, and exposes it through static calls that
 * delegate to it, so all callers share the default Gson configuration.
 */
package com.galmeto.kkcommon.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Gson JSON 解析
 */
public class GsonUtil {

    private GsonUtil() {
    }

    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 将对象转成json格式
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 将json转成特定的cls的对象 JSON 解析
     */
    public static <T> T fromJson(String gsonString, Class<T> cls) {
        // Gson returns null for null or empty input and throws JsonSyntaxException for malformed
        // JSON.
        return gson.fromJson(gsonString, cls);
    }

    /**
     * 将json转成特定的cls的对象 JSON 解析
     */
    public static <T> T fromJsonElement(JsonElement json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * 将json转成特定的type的对象 JSON 解析
     */
    public static <T> T fromJsonType(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static Gson getGson() {
        return gson;
    }
}

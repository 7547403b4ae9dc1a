/*
 * Deserializes JSON through one shared Gson instance into a single object, a List or a PageList of
 * a class the caller gives. A null json or class returns null without parsing, and a
 * JsonParseException is logged at debug level with the class's simple name before null is
 * returned.
 */
package com.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.yu.wktflipcourse.bean.PageList;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 把服务器返回的 Result 部分转换成指定类的对象、列表或分页列表。
 * A reply that does not fit the class (wrong JSON type, bad number) gives null instead of an
 * exception, so the dispatchers in ExcuteService report a null result.
 */
public class JsonUtil {

    private static final String TAG = "JsonUtil";

    /**
     * One instance serves every call, since a Gson object keeps no per-call state.
     */
    private static final Gson sGson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || clazz == null) {
            return null;
        }
        try {
            return sGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Log.d(TAG, "fromJson " + clazz.getSimpleName() + ":" + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        if (json == null || clazz == null) {
            return null;
        }
        // Builds the type List<clazz> at run time; with a raw List.class, Gson would fill the list
        // with maps instead of clazz objects.
        Type type = TypeToken.getParameterized(List.class, clazz).getType();
        try {
            return sGson.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.d(TAG, "jsonToList " + clazz.getSimpleName() + ":" + e.getMessage());
            return null;
        }
    }

    public static <T> PageList<T> jsonToPageList(String json, Class<T> clazz) {
        if (json == null || clazz == null) {
            return null;
        }
        // Builds PageList<clazz> the same way, so the type parameter of PageList is bound to clazz
        // during parsing.
        Type type = TypeToken.getParameterized(PageList.class, clazz).getType();
        try {
            return sGson.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.d(TAG, "jsonToPageList " + clazz.getSimpleName() + ":" + e.getMessage());
            return null;
        }
    }
}

/*
 * Parses JSON with one shared Gson, turning null input or any parse failure into null instead of
 * an exception.
 */
package com.telsarix.eloan.frame.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * desc: json 解析（Gson），输入为空或不是合法 json 时返回 null
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 取 json 对象中 key 的值的文本：字符串、数字原样，对象、数组为其 json 文本；没有该 key 时为 null
     */
    public static String getString(String json, String key) {
        if (json == null || key == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject()) {
                return null;
            }
            // E.g. {"a":1} gives "1" and {"a":{"b":2}} gives {"b":2}; {"a":null}, a missing key or
            // a top-level array give null.
            JsonElement value = ((JsonObject) element).get(key);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            // Booleans are primitives too, so true comes back as "true".
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * JSON helpers over one shared Gson instance and org.json.
 */
package com.bradavik.recins.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private static final Gson gson = new Gson();

    /**
     * Gson 解析；格式错误时抛出 JsonParseException，由调用方处理。
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * msg 也可能是一段被转义成字符串的 JSON（以引号开头），先去掉这层字符串外壳再解析。
     */
    public static <T> T fromJsonFilterStr(String json, Class<T> clazz) {
        if (json != null && json.trim().startsWith("\"")) {
            // The first pass turns a quoted JSON string into its unescaped contents, which the
            // second pass then maps to clazz.
            json = gson.fromJson(json, String.class);
        }
        return fromJson(json, clazz);
    }

    /**
     * 取 key 对应值的文本（对象、数组为其 JSON 文本，JSON null 为 "null"）；无此键或 json 无法解析时为 ""。
     */
    public static String optJsonString(String json, String key) {
        try {
            return new JSONObject(json).optString(key);
        } catch (JSONException e) {
            LogUtil.error("JsonUtil", e.getMessage());
            return "";
        }
    }
}

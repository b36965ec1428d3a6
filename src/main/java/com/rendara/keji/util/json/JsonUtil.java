/*
 * Parses JSON text into an instance of a given class with fastjson, returning null for blank or
 * unparsable input.
 */
package com.rendara.keji.util.json;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * json解析工具类
 */
public class JsonUtil {

    private static final String TAG = "JsonUtil";

    /**
     * 把json字符串解析成实体类；json为空或者格式不对时返回null
     */
    public static <T> T getEntry(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            // Logs the whole input text together with the exception.
            Log.e(TAG, "json解析失败: " + json, e);
            return null;
        }
    }
}

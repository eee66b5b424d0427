/*
 * Parses text into a JSONObject and returns null instead of throwing when the text is not a JSON
 * object, so callers must check for null.
 */
package com.evnotra.pray.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json工具
 */
public class JsonUtil {

    /**
     * 解析json对象
     *
     * @return JSONObject, 文本不是json对象时返回null
     */
    public static JSONObject parseObject(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}

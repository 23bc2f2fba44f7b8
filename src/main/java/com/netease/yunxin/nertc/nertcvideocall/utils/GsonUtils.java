package com.netease.yunxin.nertc.nertcvideocall.utils;

import com.google.gson.Gson;
import com.netease.yunxin.kit.alog.ALog;

/**
 * Gson 工具. Null fields are left out of the JSON.
 */
public final class GsonUtils {

    private static final String TAG = "GsonUtils";

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    /**
     * Null for null or malformed input.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            // Gson reports malformed JSON with an unchecked exception. It is logged as a warning
            // and becomes null, just like a JSON null literal.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            ALog.w(TAG, "fromJson failed: " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}

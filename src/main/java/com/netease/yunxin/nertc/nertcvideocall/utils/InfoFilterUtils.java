package com.netease.yunxin.nertc.nertcvideocall.utils;

import android.text.TextUtils;

/**
 * Masks sensitive strings (tokens, app keys, channel info) for logging.
 */
public final class InfoFilterUtils {

    private static final double DEFAULT_RATIO = 0.3;

    private InfoFilterUtils() {
    }

    public static String subInfo(String info) {
        return subInfo(info, DEFAULT_RATIO);
    }

    /**
     * Keeps the first ratio part of info and masks the rest, e.g. "abcdefghij" with 0.3 gives
     * "abc***". Null and empty strings are returned as they are.
     */
    public static String subInfo(String info, double ratio) {
        if (TextUtils.isEmpty(info)) {
            return info;
        }
        // The ratio is clamped to 0..1 and the product is truncated. So 0 keeps nothing and 1
        // keeps the whole string; 7 characters at 0.3 keep 2.
        int keep = (int) (info.length() * Math.max(0, Math.min(1, ratio)));
        return info.substring(0, keep) + "***";
    }
}

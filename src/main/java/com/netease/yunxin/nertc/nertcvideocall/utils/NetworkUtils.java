/*
 * Logs the device's active network once, as its type name and whether it is connected, or "none"
 * when there is no active network. It keeps no state.
 */
package com.netease.yunxin.nertc.nertcvideocall.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.yunxin.kit.alog.ALog;

/**
 * Network state of the device, logged when the kit starts.
 */
public final class NetworkUtils {

    private static final String TAG = "NetworkUtils";

    private NetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    public static void init(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is logged like no network instead of failing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        ALog.i(TAG, "network: " + (info == null ? "none" : info.getTypeName() + ", connected " + info.isConnected()));
    }
}

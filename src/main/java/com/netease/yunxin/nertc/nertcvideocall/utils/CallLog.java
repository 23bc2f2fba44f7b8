package com.netease.yunxin.nertc.nertcvideocall.utils;

import android.content.Context;

import java.io.File;

/**
 * Log paths of the call kit.
 */
public final class CallLog {

    private CallLog() {
    }

    /**
     * The RTC engine's log directory, under the app's files directory.
     */
    public static String getNERtcRootPath(Context context) {
        // Only builds the path. The directory is not created here.
        return new File(context.getFilesDir(), "log/nertc").getAbsolutePath();
    }
}

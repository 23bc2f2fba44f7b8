// Stand-in for the maker's log library (ALog): writes each line to android.util.Log.
package com.netease.yunxin.kit.alog;

import android.util.Log;

public final class ALog {
  private static final String DEFAULT_TAG = "ALog";

  private ALog() {}

  public static void d(String tag, String msg) {
    Log.d(tag, String.valueOf(msg));
  }

  public static void i(String tag, String msg) {
    Log.i(tag, String.valueOf(msg));
  }

  public static void w(String tag, String msg) {
    Log.w(tag, String.valueOf(msg));
  }

  public static void e(String msg) {
    Log.e(DEFAULT_TAG, String.valueOf(msg));
  }

  public static void e(String tag, String msg) {
    Log.e(tag, String.valueOf(msg));
  }

  public static void e(String tag, String msg, Throwable t) {
    Log.e(tag, String.valueOf(msg), t);
  }

  /** API-call lines: logged at debug level with the rendered parameters. */
  public static void dApi(String tag, ParameterMap params) {
    Log.d(tag, String.valueOf(params));
  }

  public static void dApi(String tag, String msg) {
    Log.d(tag, String.valueOf(msg));
  }

  public static void iApi(String tag, ParameterMap params) {
    Log.i(tag, String.valueOf(params));
  }

  /** android.util.Log writes at once, so there is nothing to flush. */
  public static void flush(boolean sync) {}
}

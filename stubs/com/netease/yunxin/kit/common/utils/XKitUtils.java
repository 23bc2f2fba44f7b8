// Stand-in for the maker's common library (XKitUtils): holds the application context.
package com.netease.yunxin.kit.common.utils;

import android.content.Context;

public final class XKitUtils {
  private static volatile Context applicationContext;

  private XKitUtils() {}

  /** Stand-in entry point: nothing in the tree calls it; the host (tests, example) must. */
  public static void init(Context context) {
    applicationContext = context.getApplicationContext();
  }

  public static Context getApplicationContext() {
    if (applicationContext == null) {
      throw new IllegalStateException("XKitUtils.init(Context) was not called");
    }
    return applicationContext;
  }
}

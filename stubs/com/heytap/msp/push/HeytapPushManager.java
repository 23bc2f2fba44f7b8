// Stand-in for the OPPO (HeyTap) push SDK on the device: setting up its push service.
package com.heytap.msp.push;

import android.content.Context;
import android.util.Log;

public final class HeytapPushManager {
  private static Context context;

  private HeytapPushManager() {}

  public static void init(Context ctx, boolean needLog) {
    context = ctx.getApplicationContext();
    if (needLog) {
      Log.i("HeytapPush", "init " + context.getPackageName());
    }
  }
}

// Stand-in for the Honor push SDK on the device: setting up its push service.
package com.hihonor.push.sdk;

import android.content.Context;

public final class HonorPushClient {
  private static final HonorPushClient INSTANCE = new HonorPushClient();
  private Context context;

  private HonorPushClient() {}

  public static HonorPushClient getInstance() {
    return INSTANCE;
  }

  public void init(Context ctx, boolean isAutoInitEnabled) {
    context = ctx.getApplicationContext();
  }
}

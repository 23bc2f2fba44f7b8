// Stand-in for the uni-app runtime's page instance: the context a module runs in, and the JS side's global events.
package io.dcloud.feature.uniapp;

import android.content.Context;
import java.util.Map;

public abstract class AbsSDKInstance {
  private final Context context;

  protected AbsSDKInstance(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  /** Delivers a global event to the JS side; the host supplies that side. */
  public abstract void fireGlobalEventCallback(String eventName, Map<String, Object> params);
}

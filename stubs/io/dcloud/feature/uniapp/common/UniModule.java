// Stand-in for the uni-app runtime's module base class: the runtime creates a module and sets its instance fields.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.AbsSDKInstance;

public class UniModule {
  public AbsSDKInstance mUniSDKInstance;
  public AbsSDKInstance mWXSDKInstance;

  public UniModule() {}
}

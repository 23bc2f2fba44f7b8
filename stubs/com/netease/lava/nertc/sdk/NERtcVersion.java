// Stand-in for the RTC SDK's version description.
package com.netease.lava.nertc.sdk;

public class NERtcVersion {
  public String versionName;
}

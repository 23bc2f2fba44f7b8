// Stand-in for the RTC SDK's base engine class: the SDK version.
package com.netease.lava.nertc.sdk;

public abstract class NERtc {
  public static NERtcVersion version() {
    NERtcVersion version = new NERtcVersion();
    // A fixed name, unlike the SDK, which reports its own version.
    version.versionName = "1.0.0-stand-in";
    return version;
  }
}

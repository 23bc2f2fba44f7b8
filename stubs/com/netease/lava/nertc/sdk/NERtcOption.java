// Stand-in for the RTC SDK's engine options.
package com.netease.lava.nertc.sdk;

public class NERtcOption {
  public int logLevel;
  public String logDir;
}

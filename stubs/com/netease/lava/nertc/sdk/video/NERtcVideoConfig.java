// Stand-in for the RTC SDK's local video settings.
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoConfig {
  public NERtcEncodeConfig.NERtcVideoFrameRate frameRate;
  public int width;
  public int height;
}

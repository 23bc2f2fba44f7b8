// Stand-in for the RTC SDK's video encoding settings (the frame rates).
package com.netease.lava.nertc.sdk.video;

public class NERtcEncodeConfig {
  /**
   * Only FPS 15 here; the SDK's enum also lists other frame rates.
   */
  public enum NERtcVideoFrameRate {
    FRAME_RATE_FPS_15
  }
}

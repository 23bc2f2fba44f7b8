/*
 * Holds the three call switches, fixed at construction because every field is final, so a changed
 * setting needs a new instance. The SerializedName keys repeat the field names, so the JSON keys
 * stay the same even if the Java fields are renamed.
 */
package com.netease.yunxin.kit.call.p2p.model;

import com.google.gson.annotations.SerializedName;

/** 呼叫配置 */
public class NECallConfig {

  /** 是否支持离线信令 */
  @SerializedName("enableOffline")
  public final boolean enableOffline;

  /** 切换为视频时是否需要对端确认 */
  @SerializedName("enableSwitchVideoConfirm")
  public final boolean enableSwitchVideoConfirm;

  /** 切换为音频时是否需要对端确认 */
  @SerializedName("enableSwitchAudioConfirm")
  public final boolean enableSwitchAudioConfirm;

  public NECallConfig(
      boolean enableOffline, boolean enableSwitchVideoConfirm, boolean enableSwitchAudioConfirm) {
    this.enableOffline = enableOffline;
    this.enableSwitchVideoConfirm = enableSwitchVideoConfirm;
    this.enableSwitchAudioConfirm = enableSwitchAudioConfirm;
  }

  /**
   * Prints all three flags for logs.
   */
  @Override
  public String toString() {
    return "NECallConfig{"
        + "enableOffline="
        + enableOffline
        + ", enableSwitchVideoConfirm="
        + enableSwitchVideoConfirm
        + ", enableSwitchAudioConfirm="
        + enableSwitchAudioConfirm
        + '}';
  }
}

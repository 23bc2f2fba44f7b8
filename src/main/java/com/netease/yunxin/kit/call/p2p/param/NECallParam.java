/*
 * Arguments for placing a call: target account id, call type, pass-through extra info, RTC channel
 * name, global extra copy and push configuration, all final and serialized by Gson under names
 * matching the fields. Callers can use the constructor directly or the nested Builder, which needs
 * only the account id.
 */
package com.netease.yunxin.kit.call.p2p.param;

import com.google.gson.annotations.SerializedName;
import com.netease.yunxin.kit.call.p2p.model.NECallPushConfig;
import com.netease.yunxin.kit.call.p2p.model.NECallType;

public class NECallParam {

  /** 用户 id */
  @SerializedName("accId")
  public final String accId;

  /**
   * 呼叫类型; {@link NECallType}
   *
   * @see NECallType#VIDEO
   * @see NECallType#AUDIO
   */
  @SerializedName("callType")
  public final int callType;

  /** 透传字段 */
  @SerializedName("extraInfo")
  public final String extraInfo;

  /** RTC 频道名称 */
  @SerializedName("rtcChannelName")
  public final String rtcChannelName;

  /** 用于同步全局 extraCopy */
  @SerializedName("globalExtraCopy")
  public final String globalExtraCopy;

  @SerializedName("pushConfig")
  public final NECallPushConfig pushConfig;

  /**
   * Stores arguments as given with no checks; callType is not restricted to NECallType values.
   */
  public NECallParam(
      String accId,
      int callType,
      String extraInfo,
      String rtcChannelName,
      String globalExtraCopy,
      NECallPushConfig pushConfig) {
    this.accId = accId;
    this.callType = callType;
    this.extraInfo = extraInfo;
    this.rtcChannelName = rtcChannelName;
    this.globalExtraCopy = globalExtraCopy;
    this.pushConfig = pushConfig;
  }

  @Override
  public String toString() {
    // pushConfig is appended through its own toString, while string fields are single-quoted.
    return "NECallParam{"
        + "accId='"
        + accId
        + '\''
        + ", callType="
        + callType
        + ", extraInfo='"
        + extraInfo
        + '\''
        + ", rtcChannelName='"
        + rtcChannelName
        + '\''
        + ", globalExtraCopy='"
        + globalExtraCopy
        + '\''
        + ", pushConfig="
        + pushConfig
        + '}';
  }

  /**
   * Unset fields stay null except callType, which starts as NECallType.AUDIO, so a builder given
   * only an account id yields an audio call.
   */
  public static class Builder {

    private final String accId;
    private int callType = NECallType.AUDIO;
    private String extraInfo;
    private String rtcChannelName;
    private String globalExtraCopy;
    private NECallPushConfig pushConfig;

    public Builder(String accId) {
      this.accId = accId;
    }

    public Builder callType(int callType) {
      this.callType = callType;
      return this;
    }

    public Builder extraInfo(String extraInfo) {
      this.extraInfo = extraInfo;
      return this;
    }

    public Builder rtcChannelName(String rtcChannelName) {
      this.rtcChannelName = rtcChannelName;
      return this;
    }

    public Builder globalExtraCopy(String globalExtraCopy) {
      this.globalExtraCopy = globalExtraCopy;
      return this;
    }

    public Builder pushConfig(NECallPushConfig pushConfig) {
      this.pushConfig = pushConfig;
      return this;
    }

    /**
     * Reads the builder's current values, so later setter calls affect only params built
     * afterwards.
     */
    public NECallParam build() {
      return new NECallParam(
          accId, callType, extraInfo, rtcChannelName, globalExtraCopy, pushConfig);
    }
  }
}

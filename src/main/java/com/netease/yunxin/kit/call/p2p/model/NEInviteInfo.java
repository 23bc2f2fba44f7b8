/*
 * Holds an incoming call invitation: the caller's account id, the call type, pass-through extra
 * text and the RTC channel id, all fixed at construction.
 */
package com.netease.yunxin.kit.call.p2p.model;

public class NEInviteInfo {

  /** 主叫用户 id */
  public final String callerAccId;

  /** {@link NECallType} */
  public final int callType;

  /** 透传字段 */
  public final String extraInfo;

  /** RTC 频道 id */
  public final String channelId;

  public NEInviteInfo(String callerAccId, int callType, String extraInfo, String channelId) {
    this.callerAccId = callerAccId;
    this.callType = callType;
    this.extraInfo = extraInfo;
    this.channelId = channelId;
  }

  @Override
  public String toString() {
    // String fields are single-quoted and the int call type is not, so a null string prints as
    // 'null'.
    return "NEInviteInfo{"
        + "callerAccId='"
        + callerAccId
        + '\''
        + ", callType="
        + callType
        + ", extraInfo='"
        + extraInfo
        + '\''
        + ", channelId='"
        + channelId
        + '\''
        + '}';
  }
}

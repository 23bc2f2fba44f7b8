/*
 * Request parameter for hanging up a group call, carrying the call id and a free-form reason
 * string.
 */
package com.netease.yunxin.kit.call.group.param;

public class GroupHangupParam extends BaseActionParam {

  public final String reason;

  /**
   * Uses "normal" as the default reason.
   */
  public GroupHangupParam(String callId) {
    this(callId, "normal");
  }

  public GroupHangupParam(String callId, String reason) {
    super(callId);

    this.reason = reason;
  }

  @Override
  public String toString() {
    return "GroupHangupParam{" + "callId='" + callId + '\'' + ", reason=" + reason + '}';
  }
}

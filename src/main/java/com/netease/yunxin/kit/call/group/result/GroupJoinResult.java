/*
 * Result of joining a group call, carrying the group call information alongside the shared codes
 * and call id.
 */
package com.netease.yunxin.kit.call.group.result;

import com.netease.yunxin.kit.call.group.NEGroupCallInfo;

public class GroupJoinResult extends BaseActionResult {

  public NEGroupCallInfo groupCallInfo;

  /**
   * The first argument becomes sdkCode; groupCallInfo is stored as given, even when it is null.
   */
  public GroupJoinResult(
      int code, int dataCode, String callId, NEGroupCallInfo groupCallInfo) {
    super(code, dataCode, callId);
    this.groupCallInfo = groupCallInfo;
  }

  @Override
  public String toString() {
    return "GroupJoinResult{"
        + "code="
        + sdkCode
        + ", callId='"
        + callId
        + '\''
        + ", dataCode="
        + dataCode
        + ", groupCallInfo="
        + groupCallInfo
        + '}';
  }
}

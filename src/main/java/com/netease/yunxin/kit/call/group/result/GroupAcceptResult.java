/*
 * Result of accepting a group call, adding the group call information to the shared codes and call
 * id; toString labels sdkCode as "code".
 */
package com.netease.yunxin.kit.call.group.result;

import com.netease.yunxin.kit.call.group.NEGroupCallInfo;

public class GroupAcceptResult extends BaseActionResult {

  public NEGroupCallInfo groupCallInfo;

  /**
   * The first argument is stored as sdkCode, and groupCallInfo is kept as given.
   */
  public GroupAcceptResult(
      int code, int dataCode, String callId, NEGroupCallInfo groupCallInfo) {
    super(code, dataCode, callId);
    this.groupCallInfo = groupCallInfo;
  }

  @Override
  public String toString() {
    return "GroupAcceptResult{"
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

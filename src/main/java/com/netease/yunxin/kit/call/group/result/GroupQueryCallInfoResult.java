/*
 * Result of a call information query: the inherited codes and call id plus the returned group call
 * information.
 */
package com.netease.yunxin.kit.call.group.result;

import com.netease.yunxin.kit.call.group.NEGroupCallInfo;

public class GroupQueryCallInfoResult extends BaseActionResult {

  public NEGroupCallInfo groupCallInfo;

  /**
   * The first argument becomes sdkCode; groupCallInfo is stored as given, even when null, so check
   * isSuccessful() before reading it.
   */
  public GroupQueryCallInfoResult(
      int code, int dataCode, String callId, NEGroupCallInfo groupCallInfo) {
    super(code, dataCode, callId);
    this.groupCallInfo = groupCallInfo;
  }

  @Override
  public String toString() {
    return "GroupQueryCallInfoResult{"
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

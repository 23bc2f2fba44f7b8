/*
 * Result of hanging up a group call, adding the hangup reason string to the shared codes and call
 * id; toString prints all of them.
 */
package com.netease.yunxin.kit.call.group.result;

public class GroupHangupResult extends BaseActionResult {

  public String reason;

  /**
   * The first argument is stored as sdkCode.
   */
  public GroupHangupResult(int code, int dataCode, String callId, String reason) {
    super(code, dataCode, callId);
    this.reason = reason;
  }

  @Override
  public String toString() {
    return "GroupHangupResult{"
        + "code="
        + sdkCode
        + ", callId='"
        + callId
        + '\''
        + ", dataCode="
        + dataCode
        + ", reason='"
        + reason
        + '\''
        + '}';
  }
}

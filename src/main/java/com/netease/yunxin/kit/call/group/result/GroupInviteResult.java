/*
 * Result of inviting members into a group call; it adds no fields, so success is read from the
 * inherited codes through isSuccessful().
 */
package com.netease.yunxin.kit.call.group.result;

public class GroupInviteResult extends BaseActionResult {

  public GroupInviteResult(int code, int dataCode, String callId) {
    super(code, dataCode, callId);
  }

  @Override
  public String toString() {
    return "GroupInviteResult{"
        + "code="
        + sdkCode
        + ", callId='"
        + callId
        + '\''
        + ", dataCode="
        + dataCode
        + '}';
  }
}

/*
 * Result of a member query: the inherited codes and call id plus the caller's member entry and a
 * list of callee entries.
 */
package com.netease.yunxin.kit.call.group.result;

import com.netease.yunxin.kit.call.group.GroupCallMember;

import java.util.ArrayList;
import java.util.List;

public class GroupQueryMembersResult extends BaseActionResult {

  public GroupCallMember callerInfo;
  /**
   * Never null; the list starts empty and is filled only from a non-empty constructor argument.
   */
  public final List<GroupCallMember> calleeList = new ArrayList<>();

  public GroupQueryMembersResult(
      int code,
      int dataCode,
      String callId,
      GroupCallMember callerInfo,
      List<GroupCallMember> calleeList) {
    super(code, dataCode, callId);
    this.callerInfo = callerInfo;
    // Copies the entries so later changes to the passed list do not show here; a null or empty
    // list leaves calleeList empty.
    if (calleeList != null && !calleeList.isEmpty()) {
      this.calleeList.addAll(calleeList);
    }
  }

  @Override
  public String toString() {
    return "GroupQueryMembersResult{"
        + "code="
        + sdkCode
        + ", callId='"
        + callId
        + '\''
        + ", dataCode="
        + dataCode
        + ", callerInfo="
        + callerInfo
        + ", calleeList="
        + calleeList
        + '}';
  }
}

/*
 * Request parameter for inviting more accounts into an existing group call.
 */
package com.netease.yunxin.kit.call.group.param;

import java.util.ArrayList;
import java.util.List;

public class GroupInviteParam extends BaseActionParam {

  public final List<String> calleeList = new ArrayList<>();

  public GroupInviteParam(String callId, List<String> calleeList) {
    super(callId);
    // Copies the entries so later changes to the caller's list do not reach this object; null or
    // empty input leaves an empty list, never null.
    if (calleeList != null && !calleeList.isEmpty()) {
      this.calleeList.addAll(calleeList);
    }
  }

  @Override
  public String toString() {
    return "GroupInviteParam{" + "callId='" + callId + '\'' + ", calleeList=" + calleeList + '}';
  }
}

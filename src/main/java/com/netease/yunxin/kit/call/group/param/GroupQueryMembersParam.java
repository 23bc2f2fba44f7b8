/*
 * Request parameter for querying the members of a group call, identified by its call id.
 */
package com.netease.yunxin.kit.call.group.param;

public class GroupQueryMembersParam extends BaseActionParam {

  public GroupQueryMembersParam(String callId) {
    super(callId);
  }

  @Override
  public String toString() {
    return "GroupQueryMembersParam{" + "callId='" + callId + '\'' + '}';
  }
}

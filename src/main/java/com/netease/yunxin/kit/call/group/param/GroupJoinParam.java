/*
 * Request parameter for joining an ongoing group call by its call id.
 */
package com.netease.yunxin.kit.call.group.param;

public class GroupJoinParam extends BaseActionParam {

  public GroupJoinParam(String callId) {
    super(callId);
  }

  @Override
  public String toString() {
    return "GroupJoinParam{" + "}";
  }
}

/*
 * Request parameter for querying the current information of a group call, identified by its call
 * id.
 */
package com.netease.yunxin.kit.call.group.param;

public class GroupQueryCallInfoParam extends BaseActionParam {

  public GroupQueryCallInfoParam(String callId) {
    super(callId);
  }

  @Override
  public String toString() {
    return "GroupQueryCallInfoParam{" + "callId='" + callId + '\'' + '}';
  }
}

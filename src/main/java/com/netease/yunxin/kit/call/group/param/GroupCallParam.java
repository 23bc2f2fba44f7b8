/*
 * Immutable, serializable request describing a new group call: the call id, the invited account
 * list, the group id and type, the invite and join modes, and extra info. The nested Builder
 * collects these values through chained setters. build() then creates the parameter object with a
 * copy of the collected callee list, so later builder calls do not change an instance that was
 * already built.
 */
package com.netease.yunxin.kit.call.group.param;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupCallParam extends BaseActionParam implements Serializable {
  /**
   * Redeclares the inherited call id; the constructor passes the same argument to both this field
   * and the base one, so either gives the same value.
   */
  public final String callId;
  public final List<String> calleeList;
  /** 群聊Id */
  public final String groupId;
  /** 群聊类型 */
  public final int groupType;
  /** 群聊邀请成员效果 */
  public final int inviteMode;
  /** 群聊接受邀请效果 */
  public final int joinMode;
  /** 额外扩展信息 */
  public final String extraInfo;

  public GroupCallParam(
      String callId,
      List<String> calleeList,
      String groupId,
      int groupType,
      int inviteMode,
      int joinMode,
      String extraInfo) {
    super(callId);
    this.callId = callId;
    this.calleeList = calleeList;
    this.groupId = groupId;
    this.groupType = groupType;
    this.inviteMode = inviteMode;
    this.joinMode = joinMode;
    this.extraInfo = extraInfo;
  }

  @Override
  public String toString() {
    return "GroupCallParam{"
        + "callId='"
        + callId
        + '\''
        + ", calleeList="
        + calleeList
        + ", groupId='"
        + groupId
        + '\''
        + ", groupType="
        + groupType
        + ", inviteMode="
        + inviteMode
        + ", joinMode="
        + joinMode
        + ", extraInfo='"
        + extraInfo
        + '\''
        + '}';
  }

  public static class Builder {

    private String callId;
    /**
     * Callees add up across repeated callees() calls instead of being replaced, and the builder
     * never clears this list.
     */
    private final List<String> calleeList = new ArrayList<>();
    /** 群聊Id */
    private String groupId;
    /** 群聊类型 */
    private int groupType;
    /** 群聊邀请成员效果 */
    private int inviteMode;
    /** 群聊接受邀请效果 */
    private int joinMode;
    /** 额外扩展信息 */
    private String extraInfo;

    public Builder callId(String callId) {
      this.callId = callId;
      return this;
    }

    /**
     * A null array is ignored, but null entries inside a non-null array are still added; for
     * example callees("a") then callees("b", "c") gives [a, b, c].
     */
    public Builder callees(String... inviteList) {
      if (inviteList != null) {
        calleeList.addAll(Arrays.asList(inviteList));
      }
      return this;
    }

    public Builder groupInfo(String groupId, int groupType) {
      this.groupId = groupId;
      this.groupType = groupType;
      return this;
    }

    public Builder inviteMode(int inviteMode) {
      this.inviteMode = inviteMode;
      return this;
    }

    public Builder joinMode(int joinMode) {
      this.joinMode = joinMode;
      return this;
    }

    public Builder extraInfo(String extraInfo) {
      this.extraInfo = extraInfo;
      return this;
    }

    /**
     * Any int left unset stays 0 and any string left unset stays null; because the callee list is
     * copied, the same builder can be reused to build further objects.
     */
    public GroupCallParam build() {
      return new GroupCallParam(
          callId, new ArrayList<>(calleeList), groupId, groupType, inviteMode, joinMode, extraInfo);
    }
  }
}

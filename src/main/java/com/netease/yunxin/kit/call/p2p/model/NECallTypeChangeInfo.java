package com.netease.yunxin.kit.call.p2p.model;

/** 通话类型切换信息; state 1 is a request, 2 accepted (applied) and 3 rejected. */
public class NECallTypeChangeInfo {

  /** {@link NECallType} */
  public final int callType;

  /** 切换状态 */
  public final int state;

  /**
   * Both values are stored unchecked, so a state outside 1 to 3 is passed on as it is.
   */
  public NECallTypeChangeInfo(int callType, int state) {
    this.callType = callType;
    this.state = state;
  }

  @Override
  public String toString() {
    return "NECallTypeChangeInfo{" + "callType=" + callType + ", state=" + state + '}';
  }
}

/*
 * Tells onCallEnd listeners why a call ended. The wrapping delegate switches on reasonCode to
 * choose a legacy callback and passes message only on its error branch.
 */
package com.netease.yunxin.kit.call.p2p.model;

/** 通话结束信息; reasonCode takes {@link NEHangupReasonCode} values. */
public class NECallEndInfo {

  /** {@link NEHangupReasonCode} */
  public final int reasonCode;

  /** 结束描述 */
  public final String message;

  /** 对端挂断时透传的信息 */
  public final String extraString;

  public NECallEndInfo(int reasonCode, String message, String extraString) {
    this.reasonCode = reasonCode;
    this.message = message;
    this.extraString = extraString;
  }

  /**
   * Wraps message and extraString in quotes, so a null prints as 'null' and an empty one as ''.
   */
  @Override
  public String toString() {
    return "NECallEndInfo{"
        + "reasonCode="
        + reasonCode
        + ", message='"
        + message
        + '\''
        + ", extraString='"
        + extraString
        + '\''
        + '}';
  }
}

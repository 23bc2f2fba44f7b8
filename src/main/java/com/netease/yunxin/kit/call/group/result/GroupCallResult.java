/*
 * Result of starting a group call, adding the start timestamp and the caller's RTC uid to the
 * shared codes and call id.
 */
package com.netease.yunxin.kit.call.group.result;

public class GroupCallResult extends BaseActionResult {
  /** 通话发起时间戳 */
  public long startTimestamp;
  /** 主叫方 RTC UID */
  public long callerUid;

  /**
   * In the argument order callerUid comes before startTimestamp, the reverse of the field
   * declarations, so callers must not swap the two longs.
   */
  public GroupCallResult(
      int code, int dataCode, String callId, long callerUid, long startTimestamp) {
    super(code, dataCode, callId);
    this.callerUid = callerUid;
    this.startTimestamp = startTimestamp;
  }

  @Override
  public String toString() {
    return "GroupCallResult{"
        + "code="
        + sdkCode
        + ", callId='"
        + callId
        + '\''
        + ", dataCode="
        + dataCode
        + ", callerUid="
        + callerUid
        + ", startTimestamp="
        + startTimestamp
        + '}';
  }
}

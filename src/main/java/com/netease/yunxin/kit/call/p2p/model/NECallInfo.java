package com.netease.yunxin.kit.call.p2p.model;

import android.text.TextUtils;

/**
 * A snapshot of the current call. callStatus holds the CallState numbers: 0 idle, 1 calling out,
 * 2 invited, 3 in call.
 */
public class NECallInfo {

  /** 呼叫 id */
  public final String callId;

  /** 当前用户 id */
  public final String currentAccId;

  /** 主叫信息 */
  public final NEUserInfo callerInfo;

  /** 被叫信息 */
  public final NEUserInfo calleeInfo;

  /** {@link NECallType} */
  public final int callType;

  /** 信令信息 */
  public final NESignalInfo signalInfo;

  /** RTC 信息 */
  public final NERtcInfo rtcInfo;

  /** 通话状态 */
  public final int callStatus;

  /**
   * callerInfo and calleeInfo may be null; both lookups below skip a null side.
   */
  public NECallInfo(
      String callId,
      String currentAccId,
      NEUserInfo callerInfo,
      NEUserInfo calleeInfo,
      int callType,
      NESignalInfo signalInfo,
      NERtcInfo rtcInfo,
      int callStatus) {
    this.callId = callId;
    this.currentAccId = currentAccId;
    this.callerInfo = callerInfo;
    this.calleeInfo = calleeInfo;
    this.callType = callType;
    this.signalInfo = signalInfo;
    this.rtcInfo = rtcInfo;
    this.callStatus = callStatus;
  }

  /** Only the caller and the callee are known here; any other account gives 0. */
  public long getUidByAccId(String accId) {
    // 0 is the "not found" value, so a null or empty accId returns it before any comparison.
    if (TextUtils.isEmpty(accId)) {
      return 0;
    }
    // The caller is checked first, so if both sides have the same accId the caller's uid is
    // returned.
    if (callerInfo != null && TextUtils.equals(accId, callerInfo.accId)) {
      return callerInfo.uid;
    }
    if (calleeInfo != null && TextUtils.equals(accId, calleeInfo.accId)) {
      return calleeInfo.uid;
    }
    return 0;
  }

  /** Only the caller and the callee are known here; any other uid, or 0, gives null. */
  public String getAccIdByUid(long uid) {
    // uid 0 counts as unknown, which matches the 0 that getUidByAccId returns on a miss.
    if (uid == 0) {
      return null;
    }
    // As in getUidByAccId, the caller wins when both sides have the same uid.
    if (callerInfo != null && callerInfo.uid == uid) {
      return callerInfo.accId;
    }
    if (calleeInfo != null && calleeInfo.uid == uid) {
      return calleeInfo.accId;
    }
    return null;
  }

  @Override
  public String toString() {
    return "NECallInfo{"
        + "callId='"
        + callId
        + '\''
        + ", currentAccId='"
        + currentAccId
        + '\''
        + ", callerInfo="
        + callerInfo
        + ", calleeInfo="
        + calleeInfo
        + ", callType="
        + callType
        + ", signalInfo="
        + signalInfo
        + ", rtcInfo="
        + rtcInfo
        + ", callStatus="
        + callStatus
        + '}';
  }
}

/*
 * Immutable configuration for the group call component: the app key, the RTC safe mode, the
 * current user's account id and RTC uid, a timeout, and an RTC call extension. Its Builder
 * supplies defaults for the safe mode and the timeout, and build() passes all values to the
 * constructor.
 */
package com.netease.yunxin.kit.call.group.param;

import com.netease.yunxin.kit.call.group.NEGroupConstants.RtcSafeMode;
import com.netease.yunxin.nertc.nertcvideocall.model.CallExtension;

public class GroupConfigParam {

  public final String appKey;
  public final int rtcSafeMode;
  public final long currentUserRtcUid;
  public final String currentUserAccId;
  /** 超时时间 */
  public final int timeout;

  public final CallExtension rtcExtension;

  /**
   * The argument order puts the account id before the RTC uid, which is not the order the fields
   * are declared in; build() follows this argument order.
   */
  public GroupConfigParam(
      String appKey,
      int rtcSafeMode,
      String currentUserAccId,
      long currentUserRtcUid,
      int timeout,
      CallExtension rtcExtension) {
    this.appKey = appKey;
    this.rtcSafeMode = rtcSafeMode;
    this.currentUserRtcUid = currentUserRtcUid;
    this.currentUserAccId = currentUserAccId;
    this.timeout = timeout;
    this.rtcExtension = rtcExtension;
  }

  public static class Builder {

    private String appKey;
    /**
     * Defaults to the safe mode constant unless rtcSafeMode() is called.
     */
    private int rtcSafeMode = RtcSafeMode.MODE_SAFE;
    private String currentUserAccId;
    /**
     * Stays 0 unless currentUserRtcUid() is called.
     */
    private long currentUserRtcUid;
    /**
     * Defaults to 30 when timeout() is never called; any int, including zero or a negative value,
     * is stored without a check.
     */
    private int timeout = 30;

    private CallExtension rtcExtension;

    public Builder appKey(String appKey) {
      this.appKey = appKey;
      return this;
    }

    public Builder rtcSafeMode(int rtcSafeMode) {
      this.rtcSafeMode = rtcSafeMode;
      return this;
    }

    public Builder timeout(int timeout) {
      this.timeout = timeout;
      return this;
    }

    public Builder currentUserAccId(String currentUserAccId) {
      this.currentUserAccId = currentUserAccId;
      return this;
    }

    public Builder currentUserRtcUid(long currentUserRtcUid) {
      this.currentUserRtcUid = currentUserRtcUid;
      return this;
    }

    public Builder rtcCallExtension(CallExtension rtcExtension) {
      this.rtcExtension = rtcExtension;
      return this;
    }

    public GroupConfigParam build() {
      return new GroupConfigParam(
          appKey,
          rtcSafeMode,
          currentUserAccId,
          currentUserRtcUid,
          timeout,
          rtcExtension);
    }
  }
}

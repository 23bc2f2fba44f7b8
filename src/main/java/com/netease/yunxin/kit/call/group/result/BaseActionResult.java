/*
 * Common result fields for group call actions: an SDK code, an internal data code and the call id.
 */
package com.netease.yunxin.kit.call.group.result;

/** 返回信息的基类 */
public class BaseActionResult {

  /** SDK 返回码 */
  public int sdkCode;
  /** 内部通讯流程错误码 */
  public int dataCode;
  /** 当前通话的 Id */
  public String callId;

  public BaseActionResult(int sdkCode, int dataCode, String callId) {
    this.sdkCode = sdkCode;
    this.dataCode = dataCode;
    this.callId = callId;
  }

  /**
   * Success needs both codes to match: sdkCode 200 and dataCode 0; for example, 200 with dataCode
   * 1 counts as a failure.
   */
  public boolean isSuccessful() {
    return sdkCode == 200 && dataCode == 0;
  }
}

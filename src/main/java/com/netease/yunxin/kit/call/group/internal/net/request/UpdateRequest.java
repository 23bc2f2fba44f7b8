/*
 * Builds the request that reports the current member's state change in a call, with method code 2.
 * The account and state travel in the path, and the RTC uid and reason go in the body.
 */
package com.netease.yunxin.kit.call.group.internal.net.request;

import android.text.TextUtils;

import com.netease.yunxin.kit.call.group.internal.GroupUpdateState;
import com.netease.yunxin.kit.call.group.internal.net.InnerNetParamKey;
import com.netease.yunxin.nertc.nertcvideocall.utils.InfoFilterUtils;

import java.util.HashMap;
import java.util.Map;

/** update请求 */
public class UpdateRequest extends BaseRequest {

  /** 通话id */
  public String callId;

  public String userAccId;

  public long userRtcUid;

  /** 动作类型 */
  public String state;

  /** 原因 */
  public String reason;

  /**
   * The state is expected to be one of the GroupUpdateState strings; the constructor stores it
   * without checking.
   */
  public UpdateRequest(
      String callId,
      String accid,
      long userRtcUid,
      @GroupUpdateState String state,
      String reason) {
    super();
    this.callId = callId;
    this.userAccId = accid;
    this.userRtcUid = userRtcUid;
    this.state = state;
    this.reason = reason;
  }

  @Override
  public String prepareForPath() {
    String path = "/scene/groupCall/" + appKey + "/call/";
    if (!TextUtils.isEmpty(callId)) {
      path += callId;
    }
    // Example: callId c1, account u1 and state hangup give
    // /scene/groupCall/<appKey>/call/c1/member/u1/state/hangup.
    path += "/member/" + userAccId + "/state/" + state;
    return path;
  }

  @Override
  public Map<String, Object> prepareForBodyWithMap() {
    Map<String, Object> params = new HashMap<>();
    // A uid of 0 or below is left out, while reason is put in the map even when it is null.
    if (userRtcUid > 0) {
      params.put(InnerNetParamKey.KEY_CURRENT_USER_RTC_ID, userRtcUid);
    }
    params.put(InnerNetParamKey.KEY_REASON, reason);
    return params;
  }

  @Override
  public int prepareForMethod() {
    return 2;
  }

  @Override
  public String toString() {
    return "UpdateRequest{"
        + "appKey='"
        + InfoFilterUtils.subInfo(appKey)
        + '\''
        + ", callId='"
        + callId
        + '\''
        + ", userAccId='"
        + userAccId
        + '\''
        + ", userRtcUid="
        + userRtcUid
        + ", state='"
        + state
        + '\''
        + ", reason='"
        + reason
        + '\''
        + '}';
  }
}

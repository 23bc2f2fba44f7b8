/*
 * Builds the request by which the current user joins a call: method code 2 to
 * /scene/groupCall/<appKey>/call/<callId>/member/join, with the user's RTC uid and account in the
 * body.
 */
package com.netease.yunxin.kit.call.group.internal.net.request;

import android.text.TextUtils;

import com.netease.yunxin.kit.call.group.internal.net.InnerNetParamKey;
import com.netease.yunxin.nertc.nertcvideocall.utils.InfoFilterUtils;

import java.util.HashMap;
import java.util.Map;

public class JoinRequest extends BaseRequest {

  public String callId;

  public String accId;

  public long rtcUid;

  public JoinRequest(String callId, String accId, long rtcUid) {
    super();
    this.callId = callId;
    this.accId = accId;
    this.rtcUid = rtcUid;
  }

  @Override
  public String prepareForPath() {
    // Example: appKey k and callId c1 give /scene/groupCall/k/call/c1/member/join.
    String path = "/scene/groupCall/" + appKey + "/call/";
    if (!TextUtils.isEmpty(callId)) {
      path += callId;
    }
    path += "/member/join";
    return path;
  }

  @Override
  public int prepareForMethod() {
    return 2;
  }

  @Override
  public Map<String, Object> prepareForBodyWithMap() {
    Map<String, Object> params = new HashMap<>();
    // Unlike UpdateRequest, this sends the uid even when it is 0.
    params.put(InnerNetParamKey.KEY_CURRENT_USER_RTC_ID, rtcUid);
    params.put(InnerNetParamKey.KEY_CURRENT_USER_ACCOUNT_ID, accId);
    return params;
  }

  @Override
  public String toString() {
    return "JoinRequest{"
        + "appKey='"
        + InfoFilterUtils.subInfo(appKey)
        + '\''
        + ", callId='"
        + callId
        + '\''
        + ", accId='"
        + accId
        + '\''
        + ", rtcUid="
        + rtcUid
        + '}';
  }
}

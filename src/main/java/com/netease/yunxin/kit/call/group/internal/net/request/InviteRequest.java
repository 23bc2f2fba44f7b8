/*
 * Builds the request that invites more callees into an existing call. It uses method code 2 and
 * the path /scene/groupCall/<appKey>/call/<callId>/member/invite. Its body holds the callee list
 * and the inviting account.
 */
package com.netease.yunxin.kit.call.group.internal.net.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.yunxin.kit.call.group.internal.net.InnerNetParamKey;
import com.netease.yunxin.nertc.nertcvideocall.utils.InfoFilterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** invite请求 */
public class InviteRequest extends BaseRequest {
  /** 通话id */
  public String callId;

  public String accId;

  /**
   * Copied from the constructor argument, which must not be null or requireNonNull throws.
   */
  public final List<String> calleeList = new ArrayList<>();

  public InviteRequest(String callId, String accid, @NonNull List<String> calleeList) {
    super();
    this.calleeList.addAll(Objects.requireNonNull(calleeList));
    this.callId = callId;
    this.accId = accid;
  }

  @Override
  public String prepareForPath() {
    String path = "/scene/groupCall/" + appKey + "/call/";
    if (!TextUtils.isEmpty(callId)) {
      path += callId;
    }
    path += "/member/invite";
    return path;
  }

  @Override
  public Map<String, Object> prepareForBodyWithMap() {
    Map<String, Object> params = new HashMap<>();
    // Both keys are always put in the map, even when the list is empty or accId is null.
    params.put(InnerNetParamKey.KEY_CALLEE_LIST, calleeList);
    params.put(InnerNetParamKey.KEY_CURRENT_USER_ACCOUNT_ID, accId);
    return params;
  }

  @Override
  public int prepareForMethod() {
    return 2;
  }

  @Override
  public String toString() {
    // appKey is passed through InfoFilterUtils.subInfo before appearing in the string.
    return "InviteRequest{"
        + "appKey='"
        + InfoFilterUtils.subInfo(appKey)
        + '\''
        + ", calleeList="
        + calleeList
        + ", callId='"
        + callId
        + '\''
        + ", accId='"
        + accId
        + '\''
        + '}';
  }
}

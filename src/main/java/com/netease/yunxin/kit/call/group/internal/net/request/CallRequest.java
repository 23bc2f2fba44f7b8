/*
 * Builds the request that starts a group call. It uses method code 3 and the path
 * /scene/groupCall/<appKey>/call/, with the call id appended when set. The body always carries
 * callees, invite, join and safe modes, and timeout. It adds caller uid, group, push parameters
 * and extra info only when they hold values.
 */
package com.netease.yunxin.kit.call.group.internal.net.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.yunxin.kit.call.group.NEGroupConstants.InviteMode;
import com.netease.yunxin.kit.call.group.NEGroupConstants.JoinMode;
import com.netease.yunxin.kit.call.group.NEGroupConstants.RtcSafeMode;
import com.netease.yunxin.kit.call.group.internal.net.InnerNetParamKey;
import com.netease.yunxin.kit.call.group.param.GroupPushParam;
import com.netease.yunxin.nertc.nertcvideocall.utils.InfoFilterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** call请求 */
public class CallRequest extends BaseRequest {
  /** 通话id */
  public String callId;

  /** callerAccId */
  public String callerAccId;

  public long callerUid;

  /** 群id */
  public String groupId;

  /** 群类型 */
  public int groupType;

  /**
   * Final and filled by copying in the constructor, so later edits to the caller's list do not
   * change the request.
   */
  public final List<String> calleeList = new ArrayList<>();

  /** 邀请模式 */
  public int inviteMode = InviteMode.EVERYONE;

  /** rtc 通话安全模式，打开audioTechOptimize */
  public int rtcSafeMode = RtcSafeMode.MODE_SAFE;

  /** 加入模式 */
  public int joinMode = JoinMode.EVERYONE;

  /** 额外信息 */
  public String extraInfo;

  /** 呼叫超时 */
  public int timeout;

  /** 云信的推送信息 */
  public GroupPushParam pushParam;

  /**
   * A null calleeList throws NullPointerException from requireNonNull before any field is set;
   * groupId, groupType and pushParam are assigned afterwards through the public fields.
   */
  public CallRequest(
      String callId,
      String accid,
      long callerUid,
      @NonNull List<String> calleeList,
      String extraInfo,
      int timeout) {
    super();
    this.calleeList.addAll(Objects.requireNonNull(calleeList));
    this.callId = callId;
    this.callerAccId = accid;
    this.callerUid = callerUid;
    this.extraInfo = extraInfo;
    this.timeout = timeout;
  }

  @Override
  public String prepareForPath() {
    // Example: appKey k and callId c1 give /scene/groupCall/k/call/c1; an empty callId leaves the
    // path ending in /call/.
    String path = "/scene/groupCall/" + appKey + "/call/";
    if (!TextUtils.isEmpty(callId)) {
      path += callId;
    }
    return path;
  }

  @Override
  public Map<String, Object> prepareForBodyWithMap() {
    Map<String, Object> params = new HashMap<>();
    // A uid of 0 or below is treated as unset and left out.
    if (callerUid > 0) {
      params.put(InnerNetParamKey.KEY_CALLER_RTC_ID, callerUid);
    }
    params.put(InnerNetParamKey.KEY_CALLEE_LIST, calleeList);
    // Group id and type go in only together: a non-empty id with type 0 sends neither.
    if (!TextUtils.isEmpty(groupId) && groupType != 0) {
      params.put(InnerNetParamKey.KEY_GROUP_ID, groupId);
      params.put(InnerNetParamKey.KEY_GROUP_TYPE, groupType);
    }
    params.put(InnerNetParamKey.KEY_MODE_INVITE, inviteMode);
    params.put(InnerNetParamKey.KEY_MODE_SAFE_RTC, rtcSafeMode);
    params.put(InnerNetParamKey.KEY_MODE_JOIN, joinMode);
    params.put(InnerNetParamKey.KEY_CALL_TIME_OUT, timeout);
    if (pushParam != null) {
      params.put(InnerNetParamKey.KEY_CALL_PUSH_PARAM, pushParam);
    }
    if (!TextUtils.isEmpty(extraInfo)) {
      params.put(InnerNetParamKey.KEY_EXTRA_INFO, extraInfo);
    }
    return params;
  }

  /**
   * Overrides the base code 2 with 3, the only request among these using that value.
   */
  @Override
  public int prepareForMethod() {
    return 3;
  }

  @Override
  public String toString() {
    // appKey passes through InfoFilterUtils.subInfo before being logged, while the other fields
    // print as they are.
    return "CallRequest{"
        + "appKey='"
        + InfoFilterUtils.subInfo(appKey)
        + '\''
        + ", calleeList="
        + calleeList
        + ", callId='"
        + callId
        + '\''
        + ", callerAccId='"
        + callerAccId
        + '\''
        + ", callerUid="
        + callerUid
        + ", groupId='"
        + groupId
        + '\''
        + ", groupType="
        + groupType
        + ", inviteMode="
        + inviteMode
        + ", rtcSafeMode="
        + rtcSafeMode
        + ", joinMode="
        + joinMode
        + ", pushParam='"
        + pushParam
        + '\''
        + ", extraInfo='"
        + extraInfo
        + '\''
        + ", timeout="
        + timeout
        + '}';
  }
}

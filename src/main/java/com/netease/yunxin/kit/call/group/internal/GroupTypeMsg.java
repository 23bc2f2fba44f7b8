/*
 * Parses a JSON pass-through message into one of three kinds (call invitation, member update or
 * call close) and converts the result into the public call-info, member-list or hangup-event
 * objects. Callers run parse first. It fills only the fields for the type it finds and returns
 * whether the message was accepted. The converters then read those fields, so calling one that
 * does not match the parsed type yields default or earlier values. ifMsgFromKit performs just the
 * sender-flag check without filling any field.
 */
package com.netease.yunxin.kit.call.group.internal;

import android.text.TextUtils;

import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.call.group.GroupCallHangupEvent;
import com.netease.yunxin.kit.call.group.GroupCallMember;
import com.netease.yunxin.kit.call.group.NEGroupCallInfo;
import com.netease.yunxin.kit.call.group.internal.net.InnerNetParamKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** PassThroughMsg内容 */
class GroupTypeMsg {
  private static final String TAG = "GroupTypeMsg";

  /** 通话邀请 */
  public static final int TYPE_CALL = 1;

  /** 成员变化 */
  public static final int TYPE_MEMBER_UPDATED = 2;

  /** 通话关闭 */
  public static final int TYPE_CLOSE = 3;

  /**
   * Set by every accepted parse; for a missing key optString leaves it as an empty string rather
   * than null.
   */
  public String callId;

  /**
   * Assigned before the type is checked, so after parse returns false for an unknown type it may
   * hold a value other than 1, 2 or 3.
   */
  public int type;

  // TYPE_CALL
  public String callerAccId;

  /**
   * Null until a call message with a callee array is parsed; entries that are not JSON strings are
   * dropped, so ["a", 5, "b"] gives [a, b].
   */
  public List<String> calleeList;

  public int inviteMode;

  public int joinMode;

  public long startTimestamp;

  public long inviteTimestamp;

  public int timeout;

  public String rtcChannelName;

  public String extraInfo;

  // TYPE_MEMBER_UPDATED
  public List<GroupCallMember> members;

  // TYPE_CLOSE
  public String reason;

  /**
   * Copies the invitation fields into a new NEGroupCallInfo and wraps each callee account in a
   * GroupCallMember built from the account alone; when calleeList is null, memberList is not
   * assigned at all.
   */
  public NEGroupCallInfo toNEGroupCallInfo() {
    NEGroupCallInfo info = new NEGroupCallInfo();
    info.callId = callId;
    info.callerAccId = callerAccId;
    info.inviteMode = inviteMode;
    info.joinMode = joinMode;
    info.startTimestamp = startTimestamp;
    info.inviteTimestamp = inviteTimestamp;
    info.timeout = timeout;
    info.rtcChannelName = rtcChannelName;
    info.extraInfo = extraInfo;
    if (calleeList != null) {
      List<GroupCallMember> memberList = new ArrayList<>();
      for (String accid : calleeList) {
        memberList.add(new GroupCallMember(accid));
      }
      info.memberList = memberList;
    }
    return info;
  }

  /**
   * Returns a new list the caller may modify, or the immutable Collections.emptyList when no
   * member update has been parsed.
   */
  public List<GroupCallMember> toUpdateUserList() {
    if (members == null) {
      return Collections.emptyList();
    }
    return new ArrayList<>(members);
  }

  /**
   * Builds the hangup event from callId and the close reason; reason stays null if no close
   * message was parsed into this object.
   */
  public GroupCallHangupEvent toHangupEvent() {
    GroupCallHangupEvent event = new GroupCallHangupEvent(callId);
    event.reason = reason;
    return event;
  }

  /**
   * Returns false for empty input, for JSON lacking a true isFromCallKitServer flag, for a type
   * other than 1 to 3, or when parsing throws; in each of these cases the earlier values of the
   * type-specific fields are kept. Example:
   * {"isFromCallKitServer":true,"type":3,"callId":"c1","reason":"busy"} returns true with callId
   * c1 and reason busy.
   */
  public boolean parse(String msg) {
    ALog.d(TAG, "parse:" + msg);
    if (TextUtils.isEmpty(msg)) {
      return false;
    }
    try {
      JSONObject json = new JSONObject(msg);
      // Messages not marked as coming from the kit server are rejected before any field is
      // touched.
      if (!json.optBoolean(InnerNetParamKey.KEY_FLAG_MSG_FROM_KIT, false)) {
        return false;
      }
      type = json.optInt(InnerNetParamKey.KEY_RESULT_TYPE);
      if (type == TYPE_CALL) {
        // Missing keys fall back to org.json defaults: an empty string for text and 0 for numbers.
        callId = json.optString(InnerNetParamKey.KEY_CALL_ID);
        callerAccId = json.optString(InnerNetParamKey.KEY_CALLER_ACCOUNT_ID);
        inviteMode = json.optInt(InnerNetParamKey.KEY_MODE_INVITE);
        joinMode = json.optInt(InnerNetParamKey.KEY_MODE_JOIN);
        extraInfo = json.optString(InnerNetParamKey.KEY_EXTRA_INFO);
        timeout = json.optInt(InnerNetParamKey.KEY_CALL_TIME_OUT);
        startTimestamp = json.optLong(InnerNetParamKey.KEY_CALL_START_TIMESTAMP);
        inviteTimestamp = json.optLong(InnerNetParamKey.KEY_CALL_INVITE_TIMESTAMP);
        rtcChannelName = json.optString(InnerNetParamKey.KEY_RTC_CHANNEL_NAME);
        JSONArray array = json.optJSONArray(InnerNetParamKey.KEY_CALLEE_LIST);
        if (array != null) {
          List<String> accids = new ArrayList<>();
          for (int i = 0; i < array.length(); i++) {
            Object accid = array.opt(i);
            if (accid instanceof String) {
              accids.add((String) accid);
            }
          }
          calleeList = accids;
        }
      } else if (type == TYPE_MEMBER_UPDATED) {
        callId = json.optString(InnerNetParamKey.KEY_CALL_ID);
        // Each member object carries account id, RTC uid, action, reason and state; non-object
        // entries are skipped, and a missing array leaves members unchanged.
        JSONArray array = json.optJSONArray(InnerNetParamKey.KEY_USER_LIST);
        if (array != null) {
          List<GroupCallMember> userList = new ArrayList<>();
          for (int i = 0; i < array.length(); i++) {
            Object user = array.opt(i);
            if (user instanceof JSONObject) {
              JSONObject userJson = (JSONObject) user;
              GroupCallMember member =
                  new GroupCallMember(
                      userJson.optString(InnerNetParamKey.KEY_CALL_MEMBER_ACCOUNT_ID),
                      userJson.optLong(InnerNetParamKey.KEY_CALL_MEMBER_RTC_ID));
              member.action = userJson.optString(InnerNetParamKey.KEY_CALL_ACTION);
              member.reason = userJson.optString(InnerNetParamKey.KEY_REASON);
              member.state = userJson.optInt(InnerNetParamKey.KEY_CALL_MEMBER_STATE);
              userList.add(member);
            }
          }
          members = userList;
        }
      } else if (type == TYPE_CLOSE) {
        callId = json.optString(InnerNetParamKey.KEY_CALL_ID);
        reason = json.optString(InnerNetParamKey.KEY_REASON);
      } else {
        return false;
      }
      return true;
    } catch (Throwable throwable) {
      ALog.e(TAG, "parse error.\n" + throwable);
    }
    return false;
  }

  /**
   * Repeats only the flag test from parse; invalid JSON prints the stack trace and returns false.
   */
  static boolean ifMsgFromKit(String msg) {
    try {
      JSONObject json = new JSONObject(msg);
      return json.optBoolean(InnerNetParamKey.KEY_FLAG_MSG_FROM_KIT, false);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public String toString() {
    return "GroupTypeMsg{"
        + "callId='"
        + callId
        + '\''
        + ", type="
        + type
        + ", callerAccId='"
        + callerAccId
        + '\''
        + ", calleeList="
        + calleeList
        + ", inviteMode="
        + inviteMode
        + ", joinMode="
        + joinMode
        + ", startTimestamp="
        + startTimestamp
        + ", inviteTimestamp="
        + inviteTimestamp
        + ", timeout="
        + timeout
        + ", rtcChannelName='"
        + rtcChannelName
        + '\''
        + ", extraInfo='"
        + extraInfo
        + '\''
        + ", members="
        + members
        + ", reason='"
        + reason
        + '\''
        + '}';
  }
}

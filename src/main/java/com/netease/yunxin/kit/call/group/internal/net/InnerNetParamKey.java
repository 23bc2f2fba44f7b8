/*
 * Key names shared by the outgoing HTTP headers, the JSON bodies built by the request classes and
 * the pass-through messages read by GroupTypeMsg, so the same spelling is used on both sides of
 * the exchange.
 */
package com.netease.yunxin.kit.call.group.internal.net;

import androidx.annotation.StringDef;

/** keys */
@StringDef({
  InnerNetParamKey.KEY_HEADER_USER,
  InnerNetParamKey.KEY_HEADER_CLIENT_TYPE,
  InnerNetParamKey.KEY_HEADER_DEVICE_ID,
  InnerNetParamKey.KEY_HEADER_VERSION_RTC,
  InnerNetParamKey.KEY_HEADER_VERSION_IM,
  InnerNetParamKey.KEY_HEADER_VERSION_GROUP_CALL,
  InnerNetParamKey.KEY_HEADER_ACCEPT_LANGUAGE,
  InnerNetParamKey.KEY_HEADER_CONTENT_TYPE,
  InnerNetParamKey.KEY_HEADER_VERSION_WHITE_BOARD,
  InnerNetParamKey.KEY_CALLER_ACCOUNT_ID,
  InnerNetParamKey.KEY_QUERY_RTC_CHANNEL_NAME,
  InnerNetParamKey.KEY_CALLEE_LIST,
  InnerNetParamKey.KEY_MODE_JOIN,
  InnerNetParamKey.KEY_MODE_INVITE,
  InnerNetParamKey.KEY_CALL_TIME_OUT,
  InnerNetParamKey.KEY_CALL_ACTION,
  InnerNetParamKey.KEY_USER_LIST,
  InnerNetParamKey.KEY_VERSION,
  InnerNetParamKey.KEY_RESULT_CODE,
  InnerNetParamKey.KEY_RESULT_TYPE,
  InnerNetParamKey.KEY_RESULT_DATA,
  InnerNetParamKey.KEY_REASON,
  InnerNetParamKey.KEY_CALL_ID,
  InnerNetParamKey.KEY_EXTRA_INFO,
  InnerNetParamKey.KEY_RTC_CHANNEL_NAME,
  InnerNetParamKey.KEY_RTC_TOKEN,
  InnerNetParamKey.KEY_FLAG_MSG_FROM_KIT
})
public @interface InnerNetParamKey {

  /** 当前用户 accId */
  String KEY_HEADER_USER = "user";

  /** 客户端类型 */
  String KEY_HEADER_CLIENT_TYPE = "clientType";

  /** device id */
  String KEY_HEADER_DEVICE_ID = "deviceId";

  /** rtc 版本 */
  String KEY_HEADER_VERSION_RTC = "rtcVer";

  /** im 版本 */
  String KEY_HEADER_VERSION_IM = "imVer";

  /** 群呼组件版本 */
  String KEY_HEADER_VERSION_GROUP_CALL = "groupCallVer";

  // Its value is language and country joined by an underscore, such as en_US, taken from
  // BaseRequest.getLanguageCode.
  String KEY_HEADER_ACCEPT_LANGUAGE = "Accept-Language";

  String KEY_HEADER_CONTENT_TYPE = "Content-Type";

  String KEY_HEADER_VERSION_WHITE_BOARD = "wbVer";

  // call
  String KEY_CALLER_ACCOUNT_ID = "callerAccid";

  // Sent by CallRequest only when the caller's RTC uid is above zero.
  String KEY_CALLER_RTC_ID = "callerUid";

  // Written as a string list by CallRequest and InviteRequest, and read back from call messages,
  // where non-string entries are dropped.
  String KEY_CALLEE_LIST = "calleeList";

  String KEY_MODE_JOIN = "joinMode";

  String KEY_MODE_INVITE = "inviteMode";

  String KEY_CALL_TIME_OUT = "timeout";

  String KEY_VERSION = "version";

  String KEY_CALL_ACTION = "action";

  // Holds member objects in member-update messages, not plain account ids.
  String KEY_USER_LIST = "members";

  String KEY_CALL_ID = "callId";

  // session

  String KEY_EXTRA_INFO = "extraInfo";

  /** rtc 频道名字 */
  String KEY_RTC_CHANNEL_NAME = "rtcChannelName";

  // Differs from KEY_RTC_CHANNEL_NAME: this one is channelName, while pass-through messages carry
  // rtcChannelName.
  String KEY_QUERY_RTC_CHANNEL_NAME = "channelName";

  String KEY_RTC_TOKEN = "rtcToken";

  // result
  String KEY_RESULT_CODE = "code";

  String KEY_RESULT_DATA = "data";

  // Read by GroupTypeMsg to choose between call, member-update and close handling.
  String KEY_RESULT_TYPE = "type";

  /** 是否kit发送的消息标识 */
  String KEY_FLAG_MSG_FROM_KIT = "isFromCallKitServer";

  // Used in close messages, in each member entry and in the UpdateRequest body.
  String KEY_REASON = "reason";

  String KEY_CALL_START_TIMESTAMP = "startTimestamp";

  String KEY_CALL_INVITE_TIMESTAMP = "inviteTimestamp";

  /** im account id */
  String KEY_CALL_MEMBER_ACCOUNT_ID = "imAccid";

  /** 成员 rtc uid */
  String KEY_CALL_MEMBER_RTC_ID = "rtcUid";

  /** 群id */
  String KEY_GROUP_ID = "groupId";

  /** 群类型 */
  String KEY_GROUP_TYPE = "groupType";

  // Read as an int for each member entry; an absent value gives 0.
  String KEY_CALL_MEMBER_STATE = "state";

  /** 主叫方的状态 */
  String KEY_CALLER_STATE = "callerState";

  /** 云信的推送信息 */
  String KEY_CALL_PUSH_PARAM = "pushParam";

  /** 是否开启本地通话音频质量指标优化 */
  String KEY_MODE_SAFE_RTC = "safeMode";

  // Sent by JoinRequest always and by UpdateRequest only when the uid is above zero.
  String KEY_CURRENT_USER_RTC_ID = "currentUserUid";

  String KEY_CURRENT_USER_ACCOUNT_ID = "currentUserAccId";
}

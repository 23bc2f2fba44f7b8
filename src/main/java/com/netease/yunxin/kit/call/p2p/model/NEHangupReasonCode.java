package com.netease.yunxin.kit.call.p2p.model;

/**
 * Declared as an annotation type but used only to hold int constants. Codes run without gaps from
 * 0 to 21, so a new code should not reuse a number.
 */
public @interface NEHangupReasonCode {

  /** 正常 */
  int NORMAL = 0;
  /** RTC Token 错误 */
  int TOKEN_ERROR = 1;
  /** 请求超时 */
  int TIME_OUT = 2;
  /** 通话忙 */
  int BUSY = 3;
  /** RTC 功能初始化失败 */
  int RTC_INIT_ERROR = 4;
  /** 加入 RTC 频道失败 */
  int JOIN_RTC_ERROR = 5;
  /** 取消功能的错误的参数 */
  int CANCEL_ERROR_PARAM = 6;
  /** 呼叫失败 */
  int CALL_FAILED = 7;
  /** 被踢下线 */
  int KICKED = 8;
  /** RTC uid 为空 */
  int UID_EMPTY = 9;
  /** 自己 RTC 断开连接 */
  int SELF_RTC_DISCONNECTED = 10;
  /** caller 主动取消呼叫 */
  int CALLER_CANCEL = 11;
  /** callee 主动取消呼叫 */
  int CALLEE_CANCELED = 12;
  /** callee 拒绝呼叫 */
  int CALLEE_REJECT = 13;
  /** caller 被对端拒绝 */
  int CALLER_REJECTED = 14;
  /** 挂断 */
  int HANG_UP = 15;
  /** 远端挂断通话 */
  int BE_HUNG_UP = 16;
  /** 其他端拒绝本次通话 */
  int OTHER_REJECTED = 17;
  /** 其他端接听本次通话 */
  int OTHER_ACCEPTED = 18;
  /** 对端 RTC 断开连接 */
  int USER_RTC_DISCONNECTED = 19;
  /** 对端 RTC 主动离开频道 */
  int USER_RTC_LEAVE = 20;
  /** 接听失败, 参数不正确或其他错误 */
  int ACCEPT_FAIL = 21;
}

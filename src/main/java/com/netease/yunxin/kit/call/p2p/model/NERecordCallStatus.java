package com.netease.yunxin.kit.call.p2p.model;

/**
 * Codes start at 1. They are a separate set from NEHangupReasonCode.
 */
public @interface NERecordCallStatus {
  /** 通话完成 */
  int COMPLETE = 1;
  /** 通话取消 */
  int CANCELED = 2;
  /** 通话拒绝 */
  int REJECTED = 3;
  /** 超时取消 */
  int TIMEOUT = 4;
  /** 正忙 */
  int BUSY = 5;
}

/*
 * Source-only IntDef with two int values, CALL_ID 1 and CHANNEL_ID 2, which lint checks wherever
 * CheckType is expected.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @suppress
 */
@IntDef({CheckType.CHANNEL_ID, CheckType.CALL_ID})
@Retention(RetentionPolicy.SOURCE)
@interface CheckType {
  int CHANNEL_ID = 2;
  int CALL_ID = 1;
}

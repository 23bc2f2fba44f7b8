/*
 * Source-only IntDef with four int values, NONE 0, CANCEL 1, REJECT 2 and CLOSE 3; lint checks
 * annotated ints, and no annotation remains at runtime.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @suppress
 */
@IntDef({FromSignalType.NONE, FromSignalType.CANCEL, FromSignalType.REJECT, FromSignalType.CLOSE})
@Retention(RetentionPolicy.SOURCE)
@interface FromSignalType {
  int NONE = 0;
  int CANCEL = 1;
  int REJECT = 2;
  int CLOSE = 3;
}

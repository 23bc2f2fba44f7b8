/*
 * Holds one process-wide CallExtension for calls. It starts with a new NERtcCallExtension,
 * setCallExtension swaps in another, and destroy puts back a fresh default. Reads and writes are
 * logged through ALog.
 */
package com.netease.yunxin.kit.call.common;

import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.nertc.nertcvideocall.model.CallExtension;
import com.netease.yunxin.nertc.nertcvideocall.model.NERtcCallExtension;

/** 呼叫扩展点管理，默认使用 NERtcCallExtension，可通过 setCallExtension 替换 */
public final class NECallExtensionMgr {
  private static final String LOG_TAG = "NECallExtensionMgr";
  private CallExtension mExtension = new NERtcCallExtension();

  /**
   * In this holder idiom, INSTANCE is built when getInstance first touches Holder, and JVM class
   * initialisation makes that creation happen once.
   */
  private static final class Holder {
    private static final NECallExtensionMgr INSTANCE = new NECallExtensionMgr();
  }

  private NECallExtensionMgr() {
  }

  public static NECallExtensionMgr getInstance() {
    return Holder.INSTANCE;
  }

  public CallExtension getCallExtension() {
    ALog.i(LOG_TAG, new ParameterMap("getCallExtension").toValue());
    return mExtension;
  }

  public void setCallExtension(CallExtension extension) {
    ALog.i(
        LOG_TAG, new ParameterMap("setCallExtension").append("extension", extension).toValue());
    mExtension = extension;
  }

  /**
   * The field is reset to a new default rather than null, so getCallExtension still returns an
   * extension after destroy.
   */
  public void destroy() {
    mExtension = new NERtcCallExtension();
  }
}

/*
 * Fans each engine status callback out to registered NECallEngineDelegate listeners after logging
 * it at info level. The callbacks cover a received invitation, a connected call, a call type
 * change, a call end, remote video availability, and video and audio mute. The manager implements
 * the delegate interface itself, so the engine can hold it as a single delegate. Every override
 * builds a ParameterMap log line, then hands iterateCallback a lambda that forwards the same
 * arguments to a listener.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.kit.call.p2p.model.NECallEndInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallEngineDelegate;
import com.netease.yunxin.kit.call.p2p.model.NECallInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallTypeChangeInfo;
import com.netease.yunxin.kit.call.p2p.model.NEInviteInfo;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcProxyMgr;

/**
 * @suppress
 */
public final class NECallEngineDelegateMgr extends NERtcProxyMgr<NECallEngineDelegate>
    implements NECallEngineDelegate {
  private static final String TAG = "NECallEngineDelegateMgr";

  /**
   * Public, unlike the holder-based managers, so any number of instances can be made; each one
   * passes itself to initInnerCallback.
   */
  public NECallEngineDelegateMgr() {
    initInnerCallback(this);
  }

  @Override
  public void onReceiveInvited(final NEInviteInfo info) {
    ALog.i(TAG, new ParameterMap("onReceiveInvited").append("info", info).toValue());
    // The info object is passed through as is; it is not copied here, so listeners see the
    // instance the caller supplied.
    iterateCallback(delegate -> delegate.onReceiveInvited(info));
  }

  @Override
  public void onCallConnected(final NECallInfo info) {
    ALog.i(TAG, new ParameterMap("onCallConnected").append("info", info).toValue());
    iterateCallback(delegate -> delegate.onCallConnected(info));
  }

  @Override
  public void onCallTypeChange(final NECallTypeChangeInfo info) {
    ALog.i(TAG, new ParameterMap("onCallTypeChange").append("info", info).toValue());
    iterateCallback(delegate -> delegate.onCallTypeChange(info));
  }

  @Override
  public void onCallEnd(final NECallEndInfo info) {
    ALog.i(TAG, new ParameterMap("onCallEnd").append("info", info).toValue());
    iterateCallback(delegate -> delegate.onCallEnd(info));
  }

  @Override
  public void onVideoAvailable(String userId, boolean available) {
    // The log keys differ from the parameter names (isVideoAvailable, isMuted), which matters when
    // searching logs.
    ALog.i(TAG, new ParameterMap("onVideoAvailable").append("userId", userId)
        .append("isVideoAvailable", available).toValue());
    iterateCallback(delegate -> delegate.onVideoAvailable(userId, available));
  }

  @Override
  public void onVideoMuted(String userId, boolean mute) {
    ALog.i(TAG, new ParameterMap("onVideoMuted").append("userId", userId)
        .append("isMuted", mute).toValue());
    iterateCallback(delegate -> delegate.onVideoMuted(userId, mute));
  }

  @Override
  public void onAudioMuted(String userId, boolean mute) {
    ALog.i(TAG, new ParameterMap("onAudioMuted").append("userId", userId)
        .append("isMuted", mute).toValue());
    iterateCallback(delegate -> delegate.onAudioMuted(userId, mute));
  }
}

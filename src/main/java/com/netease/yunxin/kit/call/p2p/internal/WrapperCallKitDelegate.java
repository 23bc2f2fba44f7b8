package com.netease.yunxin.kit.call.p2p.internal;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.kit.call.p2p.NECallEngine;
import com.netease.yunxin.kit.call.p2p.extra.NECallLocalActionMgr;
import com.netease.yunxin.kit.call.p2p.extra.NECallLocalActionObserver;
import com.netease.yunxin.kit.call.p2p.model.NECallEndInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallEngineDelegate;
import com.netease.yunxin.kit.call.p2p.model.NECallInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallTypeChangeInfo;
import com.netease.yunxin.kit.call.p2p.model.NEHangupReasonCode;
import com.netease.yunxin.kit.call.p2p.model.NEInviteInfo;
import com.netease.yunxin.nertc.nertcvideocall.model.CallLocalAction;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERTCInternalDelegateManager;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcCallbackExTemp;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcCallbackProxyMgr;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.state.CallState;

/**
 * Turns NECallEngine events into the legacy NERTCCallingDelegate calls. The RTC join and the ended
 * call's id and peer (read before the engine resets them) come from two listeners shared by all
 * wrappers; they feed only the wrapper of the latest init(), so a second setup does not double them.
 */
final class WrapperCallKitDelegate implements NECallEngineDelegate {
  private static final String TAG = "WrapperCallKitDelegate";

  /**
   * Static so the shared listeners can reach whichever wrapper ran init() last; each init()
   * replaces the previous one.
   */
  private static WrapperCallKitDelegate current;

  private static final NERtcCallbackExTemp RTC_CALLBACK =
      new NERtcCallbackExTemp() {
        @Override
        public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
          // Only a one-to-one call's own join counts (group calls share the RTC engine); a failed
          // join ends the call instead.
          if (current == null || result != 0) {
            return;
          }
          P2PInfoRecorder recorder = recorder();
          // An idle recorder means no one-to-one call is in progress, so the join is not reported.
          if (recorder.currentState.getStatus() != CallState.STATE_IDLE) {
            current.delegateManager.onJoinChannel(
                recorder.currentUserAccId(), uid, recorder.rtcInfo.channelName, elapsed);
          }
        }
      };

  /** Action 6 comes just before the engine resets the call; the end event comes after it. */
  private static final NECallLocalActionObserver BEFORE_RESET =
      (action, code, data) -> {
        if (action == CallLocalAction.ACTION_BEFORE_RESET && current != null) {
          // onCallEnd reads these copies and not the recorder. They keep their values until the
          // next BEFORE_RESET overwrites them.
          current.callId = recorder().callId;
          current.otherAccId = recorder().otherUser.accId;
        }
      };

  private final NERTCInternalDelegateManager delegateManager;

  private String callId;

  private String otherAccId;

  WrapperCallKitDelegate(NERTCInternalDelegateManager delegateManager) {
    this.delegateManager = delegateManager;
  }

  void init() {
    // This is set before the listeners are added, so an event that arrives right after
    // registration already finds this wrapper.
    current = this;
    NERtcCallbackProxyMgr.getInstance().addCallback(RTC_CALLBACK);
    NECallLocalActionMgr.getInstance().addCallback(BEFORE_RESET);
  }

  private static P2PInfoRecorder recorder() {
    // The cast throws ClassCastException if the shared engine is not an NECallEngineImpl.
    return ((NECallEngineImpl) NECallEngine.sharedInstance()).getRecorder();
  }

  @Override
  public void onReceiveInvited(NEInviteInfo info) {
    delegateManager.onInvited(
        TypeConvertor.toInviteInfo(recorder(), info.callType, null, info.extraInfo));
  }

  @Override
  public void onCallConnected(NECallInfo info) {
    // The peer's accId comes from the recorder; info is not read.
    delegateManager.onUserEnter(recorder().otherUser.accId);
  }

  @Override
  public void onCallTypeChange(NECallTypeChangeInfo info) {
    // state is passed on unchanged, as 1 for a request, 2 for accepted and 3 for rejected.
    delegateManager.onCallTypeChange(ChannelType.retrieveType(info.callType), info.state);
  }

  /**
   * Timeout, the peer's cancel or reject, the peer leaving or dropping out of RTC and the own RTC
   * disconnect have their own callbacks; the other ends that are no fault reach onCallEnd, and
   * every fault (busy included) reaches onError with the reason code.
   */
  @Override
  public void onCallEnd(NECallEndInfo info) {
    // The log shows the copied ids, so it can be matched to the call that was reset.
    ALog.i(TAG, new ParameterMap("onCallEnd").append("info", info).append("callId", callId)
        .append("otherAccId", otherAccId).toValue());
    switch (info.reasonCode) {
      case NEHangupReasonCode.TIME_OUT:
        delegateManager.timeOut();
        break;
      case NEHangupReasonCode.CALLEE_CANCELED:
        // otherAccId is null if no BEFORE_RESET reached this wrapper before the end event.
        delegateManager.onCancelByUserId(otherAccId);
        break;
      case NEHangupReasonCode.CALLER_REJECTED:
        delegateManager.onRejectByUserId(otherAccId);
        break;
      case NEHangupReasonCode.NORMAL:
      case NEHangupReasonCode.CALLER_CANCEL:
      case NEHangupReasonCode.CALLEE_REJECT:
      case NEHangupReasonCode.HANG_UP:
      case NEHangupReasonCode.BE_HUNG_UP:
      case NEHangupReasonCode.OTHER_REJECTED:
      case NEHangupReasonCode.OTHER_ACCEPTED:
        delegateManager.onCallEnd(callId);
        break;
      case NEHangupReasonCode.USER_RTC_DISCONNECTED:
        delegateManager.onUserDisconnect(otherAccId);
        break;
      case NEHangupReasonCode.USER_RTC_LEAVE:
        delegateManager.onUserLeave(otherAccId);
        break;
      case NEHangupReasonCode.SELF_RTC_DISCONNECTED:
        // This is the local side's own disconnect, so the reason code is passed instead of a peer
        // account.
        delegateManager.onDisconnect(info.reasonCode);
        break;
      default:
        // A reason code added later lands here and is reported as an error unless a case above
        // lists it.
        delegateManager.onError(info.reasonCode, info.message, true);
        break;
    }
  }

  @Override
  public void onVideoAvailable(String userId, boolean available) {
    delegateManager.onCameraAvailable(userId, available);
  }

  @Override
  public void onVideoMuted(String userId, boolean mute) {
    delegateManager.onVideoMuted(userId, mute);
  }

  @Override
  public void onAudioMuted(String userId, boolean mute) {
    delegateManager.onAudioMuted(userId, mute);
  }
}

/*
 * Runs one-to-one audio/video calls: IM signalling carries invite, accept, reject, cancel, close
 * and control messages, and a pluggable CallExtension handles the RTC channel. Public API methods,
 * signalling observers and RTC callbacks all read and write one shared P2PInfoRecorder. Its
 * currentState moves through idle, call out, invited and dialog, and gates each step. setup must
 * run first, because it keeps the context, registers the signalling and login observers through
 * preInit, and gives the notify adapter and delegate manager to the extension. Every way a call
 * ends goes through terminal(TerminalOptions, ...), which sends the signal for the current state
 * from a cloned recorder, leaves RTC and resets state. Terminating signals that fail are queued
 * and replayed once login status returns to LOGINED.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelStatus;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.CanceledInviteEvent;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCloseEvent;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.ControlEvent;
import com.netease.nimlib.sdk.avsignalling.event.InviteAckEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.event.UserJoinEvent;
import com.netease.nimlib.sdk.avsignalling.model.CallExResult;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;
import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.kit.call.NEResultObserver;
import com.netease.yunxin.kit.call.R;
import com.netease.yunxin.kit.call.common.NECallExtensionMgr;
import com.netease.yunxin.kit.call.common.NECountDownTimer;
import com.netease.yunxin.kit.call.group.NEGroupCall;
import com.netease.yunxin.kit.call.p2p.NECallEngine;
import com.netease.yunxin.kit.call.p2p.extra.DefaultNERecordProvider;
import com.netease.yunxin.kit.call.p2p.extra.NECallLocalActionMgr;
import com.netease.yunxin.kit.call.p2p.model.NECallConfig;
import com.netease.yunxin.kit.call.p2p.model.NECallEndInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallEngineDelegate;
import com.netease.yunxin.kit.call.p2p.model.NECallInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallPushConfig;
import com.netease.yunxin.kit.call.p2p.model.NECallType;
import com.netease.yunxin.kit.call.p2p.model.NECallTypeChangeInfo;
import com.netease.yunxin.kit.call.p2p.model.NEHangupReasonCode;
import com.netease.yunxin.kit.call.p2p.model.NERecord;
import com.netease.yunxin.kit.call.p2p.model.NERecordCallStatus;
import com.netease.yunxin.kit.call.p2p.model.NERecordProvider;
import com.netease.yunxin.kit.call.p2p.model.NESetupConfig;
import com.netease.yunxin.kit.call.p2p.param.NECallParam;
import com.netease.yunxin.kit.call.p2p.param.NEHangupParam;
import com.netease.yunxin.kit.call.p2p.param.NESwitchParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.CommonResult;
import com.netease.yunxin.nertc.nertcvideocall.bean.P2PControlInfo;
import com.netease.yunxin.nertc.nertcvideocall.bean.P2PCustomInfo;
import com.netease.yunxin.nertc.nertcvideocall.bean.ToBeCancelledInfo;
import com.netease.yunxin.nertc.nertcvideocall.model.CallExtension;
import com.netease.yunxin.nertc.nertcvideocall.model.CallLocalAction;
import com.netease.yunxin.nertc.nertcvideocall.model.NERtcEventNotify;
import com.netease.yunxin.nertc.nertcvideocall.model.P2PResultObserver;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.state.CallState;
import com.netease.yunxin.nertc.nertcvideocall.utils.EventReporter;
import com.netease.yunxin.nertc.nertcvideocall.utils.GsonUtils;
import com.netease.yunxin.nertc.nertcvideocall.utils.InfoFilterUtils;
import com.netease.yunxin.nertc.nertcvideocall.utils.NetworkUtils;
import com.netease.yunxin.nertc.nertcvideocall.utils.ReflectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;
import java.util.UUID;

/**
 * Holds exactly one current call at a time in recorder. toBeCancelledInfo, the retry queue and
 * callEndFlagSet are not cleared by resetState, so they outlive the call they were created for.
 */
public class NECallEngineImpl extends NECallEngine {

  private static final String TAG = "NECallEngineImpl";

  public static final String CURRENT_VERSION = "2.6.0";

  /**
   * Compared verbatim with the raw custom info string of an incoming reject in handleRejectEvent;
   * a match is treated the same as a BUSY hangup reason code.
   */
  private static final String BUSY_LINE = "601";

  /**
   * Live state of the current call: ids, both users, IM channel info, RTC info, config and the
   * state machine. reset() clears it at the end of every terminal, and cloneNew() snapshots it for
   * asynchronous signal callbacks.
   */
  private final P2PInfoRecorder recorder = new P2PInfoRecorder();

  /**
   * Connection timing report for one call. It is cleared when an outgoing call starts or a valid
   * invite arrives, and filled by start/end markers in call, accept, RTC join and first-frame
   * callbacks. It is sent from notifyCallEnd or once both first frames are timed.
   */
  private final EventReporter.CallKitCommonEvent connectRateData =
      new EventReporter.CallKitCommonEvent();

  /**
   * Fans out invited, connected, call type change and call end events to every delegate added
   * through addCallDelegate; cleared only by destroy.
   */
  private final NECallEngineDelegateMgr delegateMgr = new NECallEngineDelegateMgr();

  /**
   * Single ring-timeout countdown keyed by call id. startCount starts it; resetState,
   * handleUserJoined, destroy and an onTick that finds the call no longer ringing cancel it.
   */
  private final NECountDownTimer timer = new NECountDownTimer();

  /**
   * Receives history records from notifyRecord. Replacing it with null through
   * setCallRecordProvider makes notifyRecord drop records silently.
   */
  private NERecordProvider recordProvider = new DefaultNERecordProvider();

  /**
   * Application context kept by setup. getPushConfig reads string resources from it, so call needs
   * setup to have run.
   */
  private Context context;

  /**
   * Performs all RTC work. Most methods below call it without a null check, so it is expected to
   * be set by setup; setup only logs an error when it stays null.
   */
  private CallExtension rtcCallExtension;

  /** 待取消邀请信息 */
  private ToBeCancelledInfo toBeCancelledInfo;
  /** 待关闭的通道信息队列 */
  private final Queue<ToTerminalCall> toBeClosedChannelQueue = new LinkedList<>();
  /** 当前有效的呼叫id，用于保证每次通话结束只通知一次 */
  private final HashSet<String> callEndFlagSet = new HashSet<>();

  /**
   * Copies the config into recorder, then runs preInit, which repeats the identity assignments and
   * registers the observers. It then resolves the extension and configures it. A config-supplied
   * extension is also stored in NECallExtensionMgr, so later lookups, including the one in
   * destroy, return it. The init mode and join-when-call flags reach the extension before
   * onKitInit.
   */
  @Override
  public void setup(Context context, NESetupConfig config) {
    EventReporter.CallKitApiEvent reportEvent = new EventReporter.CallKitApiEvent("setup");
    // Both checks throw NullPointerException with the given message before any field is touched.
    Objects.requireNonNull(context, "Context can't be null.");
    Objects.requireNonNull(config, "NESetupConfig can't be null.");
    // Keeps the application context rather than the caller's context object; NetworkUtils.init and
    // onKitInit below still receive the original argument.
    this.context = context.getApplicationContext();
    String appKey = config.appKey;
    // The local account comes from the IM client's current login, not from the config.
    String currentUserAccId = NIMClient.getCurrentAccount();
    long currentUserRtcUid = config.currentUserRtcUid;
    boolean enableAutoJoinWhenCalled = config.enableAutoJoinSignalChannel;
    boolean enableJoinRtcWhenCall = config.enableJoinRtcWhenCall;
    int initRtcMode = config.initRtcMode;

    recorder.appKey = appKey;
    recorder.configInfo.enableAutoJoinWhenCalled = enableAutoJoinWhenCalled;
    recorder.configInfo.enableJoinRtcWhenCall = enableJoinRtcWhenCall;
    recorder.configInfo.initRtcMode = initRtcMode;
    recorder.currentUser.accId = currentUserAccId;
    recorder.currentUser.rtcUid = currentUserRtcUid;
    String framework = config.framework;
    String channel = config.channel;
    ALog.iApi(
        TAG,
        new ParameterMap("setup")
            .append("context", context)
            .append("config", config)
            .append("currentUserAccId", currentUserAccId));
    EventReporter.init(appKey, initRtcMode, currentUserAccId, framework, channel);
    preInit(
        appKey, enableAutoJoinWhenCalled, currentUserAccId, currentUserRtcUid);
    // A config-supplied extension wins and is also registered globally; without one, whatever the
    // manager already holds is used.
    if (config.rtcCallExtension != null) {
      rtcCallExtension = config.rtcCallExtension;
      NECallExtensionMgr.getInstance().setCallExtension(config.rtcCallExtension);
    } else {
      rtcCallExtension = NECallExtensionMgr.getInstance().getCallExtension();
    }
    if (rtcCallExtension != null) {
      /// 配置影响rtc初始化的参数
      rtcCallExtension.setInitRtcMode(recorder.initRtcMode());
      rtcCallExtension.setJoinRtcWhenCall(recorder.isEnableJoinRtcWhenCall());
      // Wires the extension back into this engine: RTC events arrive through notify, delegates are
      // reached through delegateMgr, and rtc uids are resolved to accounts through
      // recorder::getAccId.
      rtcCallExtension
          .configNotify(notify)
          .configDelegateMgr(delegateMgr)
          .configBasicInfoProvider(recorder::getAccId)
          .onKitInit(context, appKey, config.rtcConfig);
    } else {
      ALog.e(TAG, "setup, rtcCallExtension can't be null.");
    }
    NetworkUtils.init(context);
    reportEvent.paramMap(config.toReportParamMap()).toReport();
  }

  /**
   * Starts an outgoing call. It checks the state, creates a UUID call id, moves to call-out,
   * prepares RTC and fills recorder, then sends the signalling invite. Everything after that
   * happens in the invite's asynchronous result, which either completes the call or ends it. The
   * callback is invoked synchronously only on the early status failure.
   */
  @Override
  public void call(NECallParam param, NEResultObserver<CommonResult<NECallInfo>> callback) {
    ALog.iApi(TAG, new ParameterMap("call").append("param", param).append("callBack", callback));
    EventReporter.CallKitApiEvent reportEvent =
        new EventReporter.CallKitApiEvent("call").params(param);

    // A non-zero value from canOperate(1) means the current state does not allow a new call. The
    // method then returns with nothing changed and no id created.
    int error = recorder.canOperate(1);
    if (error != 0) {
      String errMsg = "call status error: status = " + recorder.currentState;
      ALog.e(TAG, errMsg);
      notifyFailResult(callback, error, "status Error");
      reportEvent.code(error).msg(errMsg).toReport();
      return;
    }
    // One random UUID serves as both the call id and the IM request id. Adding it to
    // callEndFlagSet arms the one-shot call end notification for this call.
    String requestId = UUID.randomUUID().toString();
    callEndFlagSet.add(requestId);
    connectRateData.clear();
    connectRateData
        .callId(requestId)
        .joinRtcWhenCall(recorder.configInfo.enableJoinRtcWhenCall)
        .isCaller(true);

    reportEvent.callId(requestId);
    // The state becomes call-out before the invite is sent. A hangup while the invite is in flight
    // therefore takes the cancel path in terminal, and because the channel id is still empty it
    // lands in toBeCancelledInfo.
    recorder.currentState.callOut();

    connectRateData.rtcInitCostTimeStart();
    if (rtcCallExtension != null) {
      rtcCallExtension.doCallOutAction();
      rtcCallExtension.setCallId(requestId);
    }
    connectRateData.rtcInitCostTimeEnd();
    recorder.callId = requestId;
    recorder.isCaller = true;
    recorder.imInfo.globalExtraCopy = param.globalExtraCopy;
    recorder.imInfo.channelType = TypeConvertor.toChannelType(param.callType);
    recorder.imInfo.requestId = requestId;
    recorder.imInfo.extraInfo = param.extraInfo;
    recorder.otherUser.accId = param.accId;

    // A null or empty rtcChannelName produces a 32-character name: a UUID string has 36
    // characters, and the four hyphens are removed.
    if (!TextUtils.isEmpty(param.rtcChannelName)) {
      recorder.rtcInfo.channelName = param.rtcChannelName;
    } else {
      recorder.rtcInfo.channelName = UUID.randomUUID().toString().replace("-", "");
    }
    preJoinRtc(); // prepare before joining rtc.
    ALog.i(TAG, new ParameterMap("call").append("recorder", recorder).toValue());
    // The timing markers start right before the request, so callCostTime covers only the invite
    // round trip that ends on the first line of the result handler.
    connectRateData.callCostTimeStart().waitTimeStart().startTime();
    // call to invite other.
    SignalHelper.call(recorder, getPushConfig(param.pushConfig), result -> {
        connectRateData.callCostTimeEnd();
        CallExResult data = result.data;
        int imCode = result.code;
        ALog.i(TAG, new ParameterMap("callResult").append("code", imCode).toValue());
        // The local-action listener sees the raw IM code and result for every outcome, success or
        // failure, before any branching.
        NECallLocalActionMgr.getInstance().onLocalAction(CallLocalAction.ACTION_CALL, imCode, result);

        reportEvent.code(result.toCallResult().code);
        // Success requires both code 200 and a non-null data; any other combination goes to the
        // failure branch.
        if (imCode == 200 && data != null) {
          // A hangup during the pending invite had no channel id, so doSignalCancelAction saved
          // the cancel here. Now the channel id exists, so the invite is cancelled with the saved
          // request id and custom info, a CANCELED record is written, and the rest of the success
          // path is skipped. The caller's callback is never invoked on this path.
          if (toBeCancelledInfo != null && TextUtils.equals(requestId, toBeCancelledInfo.callId)) {
            // need cancel invite.
            SignalHelper.cancel(
                new InviteParamBuilder(
                    data.getChannelFullInfo().getChannelId(),
                    toBeCancelledInfo.otherUserAccId,
                    toBeCancelledInfo.requestId)
                    .offlineEnabled(true)
                    .customInfo(toBeCancelledInfo.extraInfo),
                null);
            notifyRecord(
                new NERecord(
                    toBeCancelledInfo.otherUserAccId, toBeCancelledInfo.channelType.getValue(), NERecordCallStatus.CANCELED));
            toBeCancelledInfo = null;
            reportEvent.msg("exist toBeCancelledInfo with callId is " + requestId).toReport();
            return;
          }
          // State was reset to idle while the request was pending, without a saved cancel for this
          // id. The returned channel is then ignored and the callback is not invoked.
          if (recorder.currentState.getStatus() == CallState.STATE_IDLE) {
            String errMsg = "callResult error state:IDLE, channelId is " + data.getChannelFullInfo().getChannelId();
            ALog.e(TAG, errMsg);
            reportEvent.msg(errMsg).toReport();
            return;
          }
          // Channel details returned by the invite: the RTC token and join response captured here
          // are what joinRtc uses for the fast path.
          recorder.imInfo.fullInfo = data.getChannelFullInfo();
          recorder.imInfo.channelId = data.getChannelFullInfo().getChannelId();
          recorder.imInfo.channelName = data.getChannelFullInfo().getChannelName();
          recorder.rtcInfo.token =
              data.getChannelFullInfo().getChannelBaseInfo().getNertcToken();
          recorder.rtcInfo.responseForChannelInfo =
              data.getChannelFullInfo().getChannelBaseInfo().getNertcJoinRoomResponse();
          // Maps the channel members' rtc uids onto the users in recorder; setupRemoteView depends
          // on the peer's uid being filled.
          recorder.batchUpdateRtcUid(data.getChannelFullInfo().getMembers());
          // The ring countdown starts only after the invite succeeds, keyed by this call's id.
          startCount(recorder.callId);
          NECallInfo callInfo = TypeConvertor.toNECallInfo(recorder);
          notifySuccessResult(callback, callInfo);
          ALog.i(
              TAG,
              new ParameterMap("call")
                  .append("isJoinRtcWhenCall", rtcCallExtension.isJoinRtcWhenCall())
                  .toValue());
          // When join-when-call is on, the caller enters RTC right away. Otherwise joinRtc waits
          // for the callee's ACCEPT event in handleAcceptEvent.
          if (rtcCallExtension.isJoinRtcWhenCall()) {
            joinRtc();
          }
          reportEvent.msg(callInfo).toReport();
        } else {
          if (data == null) {
            ALog.e(TAG, new ParameterMap("callResult").append("result", null).toValue());
          }
          // call failed.
          String errorMsg = "signal call failed, with im code " + imCode;
          // terminal runs before the callback, so recorder is already reset when the failure is
          // reported. The state is still call-out with no channel id, so terminal stores a
          // toBeCancelledInfo entry for this call id instead of sending a cancel.
          terminal(
              requestId,
              NEHangupReasonCode.CALL_FAILED,
              NEHangupReasonCode.CALL_FAILED,
              errorMsg);
          notifyFailResult(callback, imCode, "signal call failed, with code:" + imCode);
          // The report carries the fixed code 7, while the caller's callback receives the IM code
          // itself.
          reportEvent.code(7).msg(errorMsg).toReport();
        }
    });
  }

  /**
   * Answers the current incoming invite. If no full channel info is held yet (auto-join off, or
   * its result not stored), one joinAndAccept request joins and accepts. Otherwise only an accept
   * is sent. Both routes finish in doActionAfterAccept.
   */
  @Override
  public void accept(NEResultObserver<CommonResult<NECallInfo>> callback) {
    ALog.iApi(TAG, new ParameterMap("accept").append("recorder", recorder));
    EventReporter.CallKitApiEvent reportEvent =
        new EventReporter.CallKitApiEvent("accept");
    reportEvent.callId(recorder.callId);
    // A non-zero errorCode(5) means the state does not allow accepting. Nothing is sent, and the
    // timing data stays untouched.
    int error = recorder.currentState.errorCode(5);
    if (error != 0) {
      String errMsg = "accept status error, status = " + recorder.currentState.getStatus();
      ALog.e(TAG, "accept status error, status = " + recorder.currentState.getStatus());
      notifyFailResult(callback, error, "accept status error, code is  = " + error);
      reportEvent.code(error).msg(errMsg).toReport();
      return;
    }
    connectRateData
        .callId(recorder.callId)
        .isCaller(false)
        .acceptTimeStart()
        .firstVideoFrameTimeStart()
        .firstAudioFrameTimeStart()
        .isAccepted(true)
        .waitTimeEnd();
    // Mode 3 is the only mode where RTC action timing and preJoinRtc happen here. Modes 1 and 2
    // already ran preJoinRtc in handleInviteEvent.
    if (recorder.configInfo.initRtcMode == 3) {
      connectRateData.rtcInitCostTimeStart();
    }
    rtcCallExtension.doAcceptCallAction();
    if (recorder.configInfo.initRtcMode == 3) {
      connectRateData.rtcInitCostTimeEnd();
    }
    if (recorder.configInfo.initRtcMode == 3) {
      preJoinRtc(); // prepare before joining rtc.
    }
    if (recorder.imInfo.fullInfo == null) {
      SignalHelper.joinAndAccept(recorder, result -> {
        ChannelFullInfo fullInfo ;
        if (result.data != null) {
          fullInfo = result.data.getChannelFullInfo();
        } else {
          fullInfo = null;
        }
        // Code 10407 from joinAndAccept falls back to a plain accept, which then uses whatever
        // fullInfo recorder already holds rather than the join result.
        if (result.code == 10407) {
          SignalHelper.accept(recorder, acceptResult ->
              doActionAfterAccept(reportEvent, acceptResult.code, recorder.imInfo.fullInfo, callback));
        } else {
          int code = result.code;
          // A successful transport result can still carry a non-200 call status in its data; that
          // status replaces the code. For example, a successful result whose callStatus is 500 is
          // handled as code 500, so the accept counts as failed.
          if (result.isSuccessful() && result.data != null && result.data.getCallStatus() != 200) {
            code = result.data.getCallStatus();
          }
          doActionAfterAccept(reportEvent, code, fullInfo, callback);
        }
      });
    } else {
      SignalHelper.accept(
          recorder, acceptResult ->
              doActionAfterAccept(reportEvent, acceptResult.code, recorder.imInfo.fullInfo, callback));
    }
  }

  /**
   * Shared finish for both accept routes. It stores fullInfo on recorder before branching, so even
   * a failed accept overwrites it, possibly with null.
   */
  private void doActionAfterAccept(
      EventReporter.CallKitApiEvent reportEvent, int code, ChannelFullInfo fullInfo, NEResultObserver<CommonResult<NECallInfo>> callback) {
    ALog.i(TAG, new ParameterMap("acceptResult").append("code", code).toValue());
    NECallLocalActionMgr.getInstance().onLocalAction(CallLocalAction.ACTION_ACCEPT, code, null);
    recorder.imInfo.fullInfo = fullInfo;

    connectRateData.acceptTimeEnd();
    // Codes 200 and 10410 both count as success. 10410 with a callback reports success at once,
    // with no state check and no RTC join. With a null callback, 10410 falls through to the normal
    // 200 handling.
    if (code == 200 || code == 10410) {
      if (code == 10410 && callback != null) {
        ALog.i(TAG, "accept success again.");
        NECallInfo callInfo = TypeConvertor.toNECallInfo(recorder);
        notifySuccessResult(callback, callInfo);
        reportEvent.code(code).msg("accept success again.").toReport();
        return;
      }
      // The state may have changed while the request ran, for example when the caller cancelled.
      // The accept then fails with 150001 and RTC is not joined.
      if (recorder.currentState.getStatus() != CallState.STATE_INVITED) {
        notifyFailResult(callback, 150001, "accept: current state is not STATE_INVITED.");
        reportEvent.code(150001).msg("accept: current state is not STATE_INVITED.").toReport();
        return;
      }
      ALog.i(TAG, "accept success");
      // Token and join response come from the accepted channel's base info and feed joinRtc two
      // steps later.
      recorder.rtcInfo.responseForChannelInfo =
          fullInfo.getChannelBaseInfo().getNertcJoinRoomResponse();
      recorder.rtcInfo.token =
          fullInfo.getChannelBaseInfo().getNertcToken();
      recorder.batchUpdateRtcUid(fullInfo.getMembers());
      NECallInfo callInfo = TypeConvertor.toNECallInfo(recorder);
      notifySuccessResult(callback, callInfo);
      // The callee joins RTC right after the success callback. Dialog state waits for the caller
      // to appear in handleUserJoined.
      joinRtc();
      reportEvent.msg(callInfo).toReport();
    } else {
      String errMsg = "accept failed: code:" + code;
      // A failed accept ends the call locally. The state is still invited, so terminal sends a
      // reject with reason NORMAL and reports ACCEPT_FAIL.
      terminal(recorder.callId, NEHangupReasonCode.NORMAL, NEHangupReasonCode.ACCEPT_FAIL, errMsg);
      notifyFailResult(callback, code, errMsg);
      reportEvent.code(code).msg(errMsg).toReport();
    }
  }

  /**
   * Ends the call at the user's request. When the param has no channel id, the recorder's own IM
   * channel id is used, so the id check in terminal passes. A different id fails with 130009, and
   * nothing is torn down.
   */
  @Override
  public void hangup(
      NEHangupParam param, NEResultObserver<CommonResult<Void>> callback) {
    ALog.iApi(
        TAG, new ParameterMap("hangup").append("param", param).append("recorder", recorder));
    EventReporter.CallKitApiEvent reportEvent =
        new EventReporter.CallKitApiEvent("hangup");
    reportEvent.callId(recorder.callId).params(param);
    String checkId = param.channelId;
    if (TextUtils.isEmpty(checkId)) {
      checkId = recorder.imChannelId();
    }
    // 反射获取
    Integer extraCodeValue =
        ReflectUtils.getFiledFromInstance(param, NEHangupParam.REFLECT_NAME_CODE, Integer.class);
    // The state check is on, so a hangup in a state canOperate(2) rejects fails instead of
    // resetting. needRecord makes a caller-side cancel write a CANCELED record. INNER means the
    // call end is reported from the signal callbacks with CALLER_CANCEL, CALLEE_REJECT or HANG_UP,
    // and only on code 200.
    terminal(
        new TerminalOptions.Builder()
            .checkId(checkId)
            .checkType(CheckType.CHANNEL_ID)
            .reasonCode(extraCodeValue == null ? NEHangupReasonCode.NORMAL : extraCodeValue)
            .extraInfo(param.extraString)
            .enableStateCheck(true)
            .needRecord(true)
            .terminalNotifyType(TerminalNotifyType.INNER)
            .build(),
        result -> {
          // terminal invokes this synchronously once local teardown is done, before any hangup
          // signal result arrives.
          CommonResult<Void> ret = result.toCallResult();
          notifyResult(callback, ret);
          NECallLocalActionMgr.getInstance().onLocalAction(CallLocalAction.ACTION_HANGUP, result.code, result);
          reportEvent.code(ret.code).toReport();
        });
  }

  /**
   * Asks the peer to switch between audio and video with a cid 3 control carrying the requested
   * type and state. The state and the peer account are checked first. Local changes happen only
   * after a 200 result, in the cases below.
   */
  @Override
  public void switchCallType(NESwitchParam param, NEResultObserver<CommonResult<Void>> callback) {
    ALog.iApi(
        TAG,
        new ParameterMap("switchCallType").append("param", param).append("recorder", recorder));
    EventReporter.CallKitApiEvent reportEvent =
        new EventReporter.CallKitApiEvent("switchCallType");

    reportEvent.callId(recorder.callId).params(param);
    ChannelType type = TypeConvertor.toChannelType(param.callType);
    int callType = param.callType;
    int optType = param.state;
    // errorCode(7) non-zero means switching is not allowed in the current state; the callback gets
    // a null message.
    int error = recorder.currentState.errorCode(7);
    if (error != 0) {
      String errorMsg = "switchCallType status error, status = " + recorder.currentState.getStatus();
      ALog.e(TAG, errorMsg);
      notifyFailResult(callback, error, null);
      reportEvent.code(error).msg(errorMsg).toReport();
      return;
    }

    P2PControlInfo controlInfo =
        P2PControlInfo.instance().cid(3).type(param.callType).state(param.state);

    // Without a peer account there is no one to send the control to, so it fails with 130011.
    if (TextUtils.isEmpty(recorder.otherUser.accId)) {
      String errMsg = "switchCallType status error, status = " + recorder.currentState.getStatus() + ", userAccId is null.";
      ALog.e(TAG, errMsg);
      notifyFailResult(callback, 130011, null);
      reportEvent.code(130011).msg(errMsg).toReport();
      return;
    }

    SignalHelper.control(recorder, controlInfo, result -> {
      CommonResult<Void> ret = result.toCallResult();
      NECallLocalActionMgr.getInstance()
          .onLocalAction(CallLocalAction.ACTION_SWITCH, ret.code, new NECallTypeChangeInfo(param.callType, param.state));
      notifyResult(callback, ret);
      if (result.code == 200) {
        ALog.i(TAG, "switchCallType result onSuccess");
        boolean video2Audio = recorder.configInfo.video2Audio;
        boolean audio2Video = recorder.configInfo.audio2Video;
        // For a request (state 1), the switch applies locally at once when confirmation for that
        // direction is off: audio checks video2Audio, video checks audio2Video. A second control
        // with cid 2 and state 1 is then sent, and its result is only logged. With confirmation
        // on, nothing changes locally until the peer's reply arrives in handleControlEvent.
        if (optType == 1) {
          // callType and type describe the same requested type, compared once as an int and once
          // as an enum. For example, a request to AUDIO with video2Audio false passes the first
          // clause.
          if ((callType == ChannelType.AUDIO.getValue() && !video2Audio) || (type == ChannelType.VIDEO && !audio2Video)) {
            // 处理音视频通话切换
            handleSwitchCallTypeResult(type, 2);
            // 兼容老版本
            SignalHelper.control(recorder, P2PControlInfo.instance().cid(2).state(1).type(type.getValue()),
                controlResult -> ALog.w(TAG, "Compatible with older versions. result is " + controlResult + ", type is " + type));
          }
        } else if (optType == 2) {
          // State 2 is this side agreeing to the peer's earlier request, so the switch is applied
          // locally right away.
          handleSwitchCallTypeResult(type, 2);
        }
      }
      reportEvent.code(ret.code).msg(ret).toReport();
    });

  }

  /**
   * Registers a delegate with delegateMgr, which fans out call events to all registered delegates.
   */
  @Override
  public void addCallDelegate(NECallEngineDelegate delegate) {
    ALog.iApi(TAG, new ParameterMap("addCallDelegate").append("delegate", delegate));
    EventReporter.CallKitApiEvent reportEvent =
        new EventReporter.CallKitApiEvent("addCallDelegate");
    delegateMgr.addCallback(delegate);
    reportEvent.callId(recorder.callId).param("delegate", String.valueOf(delegate)).toReport();
  }

  /**
   * Removes a delegate from delegateMgr; it stops receiving call events.
   */
  @Override
  public void removeCallDelegate(NECallEngineDelegate delegate) {
    ALog.iApi(
        TAG, new ParameterMap("removeCallDelegate").append("delegate", delegate));
    EventReporter.CallKitApiEvent reportEvent =
        new EventReporter.CallKitApiEvent("removeCallDelegate");
    delegateMgr.removeCallback(delegate);
    reportEvent.callId(recorder.callId).param("delegate", String.valueOf(delegate)).toReport();
  }

  /**
   * Converted from recorder each time; when idle it reflects the reset recorder.
   */
  @Override
  public NECallInfo getCallInfo() {
    NECallInfo infoForUser = TypeConvertor.toNECallInfo(recorder);
    ALog.iApi(TAG, new ParameterMap("getCallInfo").append("callInfo", infoForUser));
    return infoForUser;
  }

  /**
   * Only stored. It takes effect at the next startCount, and loginStatus also uses it to decide
   * whether queued terminating signals are still valid.
   */
  @Override
  public void setTimeout(long timeOut) {
    ALog.iApi(TAG, new ParameterMap("setTimeout").append("millisecond", timeOut));
    EventReporter.CallKitApiEvent reportEvent =
        new EventReporter.CallKitApiEvent("setTimeout");
    recorder.configInfo.timeout = timeOut;
    reportEvent.callId(recorder.callId).param("time", timeOut).toReport();
  }

  /**
   * Passes straight to the extension; the return value is the extension's code, unchanged.
   */
  @Override
  public int enableLocalVideo(boolean enable) {
    ALog.iApi(
        TAG, new ParameterMap("enableLocalVideo").append("enable", enable));
    EventReporter.CallKitApiEvent reportEvent =
        new EventReporter.CallKitApiEvent("enableLocalVideo");
    int ret = rtcCallExtension.enableLocalVideo(enable);
    reportEvent.callId(recorder.callId).code(ret).param("enable", enable).toReport();
    return ret;
  }

  @Override
  public void switchCamera() {
    ALog.iApi(TAG, new ParameterMap("switchCamera"));
    EventReporter.CallKitApiEvent reportEvent =
        new EventReporter.CallKitApiEvent("switchCamera");
    rtcCallExtension.switchCamera();
    reportEvent.callId(recorder.callId).toReport();
  }

  /**
   * Returns the extension's code unchanged; recorder keeps no mute flag.
   */
  @Override
  public int muteLocalAudio(boolean isMute) {
    ALog.iApi(TAG, new ParameterMap("muteLocalAudio").append("isMute", isMute));
    EventReporter.CallKitApiEvent reportEvent =
        new EventReporter.CallKitApiEvent("muteLocalAudio");
    int ret = rtcCallExtension.muteLocalAudioStream(isMute);
    reportEvent.callId(recorder.callId).code(ret).param("muted", isMute).toReport();
    return ret;
  }

  /**
   * A null provider is accepted; notifyRecord then drops all records.
   */
  @Override
  public void setCallRecordProvider(NERecordProvider recordProvider) {
    this.recordProvider = recordProvider;
  }

  /**
   * The mapping crosses over: enableSwitchVideoConfirm sets audio2Video, and
   * enableSwitchAudioConfirm sets video2Audio. A null config leaves all three values unchanged but
   * is still reported.
   */
  @Override
  public void setCallConfig(NECallConfig config) {
    ALog.iApi(TAG, new ParameterMap("setCallConfig").append("config", config));
    EventReporter.CallKitApiEvent reportEvent =
        new EventReporter.CallKitApiEvent("setCallConfig");
    if (config != null) {
      recorder.configInfo.audio2Video = config.enableSwitchVideoConfirm;
      recorder.configInfo.video2Audio = config.enableSwitchAudioConfirm;
      recorder.configInfo.enableSignalOffline = config.enableOffline;
    }
    reportEvent.callId(recorder.callId).params(config).toReport();
  }

  /**
   * Builds a new config from the current values each time, in the order offline, audio2Video,
   * video2Audio.
   */
  @Override
  public NECallConfig getCallConfig() {
    ALog.iApi(TAG, new ParameterMap("getCallConfig").append("recorder", recorder));
    P2PInfoRecorder.ConfigInfo config = recorder.configInfo;
    return new NECallConfig(config.enableSignalOffline, config.audio2Video, config.video2Audio);
  }

  /**
   * Returns the extension's code unchanged; the local video track itself is toggled separately by
   * enableLocalVideo.
   */
  @Override
  public int muteLocalVideo(boolean isMute) {
    ALog.iApi(TAG, new ParameterMap("muteLocalVideo").append("isMute", isMute));
    EventReporter.CallKitApiEvent reportEvent =
        new EventReporter.CallKitApiEvent("muteLocalVideo");
    int ret = rtcCallExtension.muteLocalVideoStream(isMute);
    reportEvent.callId(recorder.callId).code(ret).param("muted", isMute).toReport();
    return ret;
  }

  /**
   * The peer's rtc uid is filled by batchUpdateRtcUid from channel members or IM join events.
   * Before that it is 0, and 130001 is returned without calling the extension.
   */
  @Override
  public int setupRemoteView(NERtcVideoView videoRender) {
    ALog.iApi(
        TAG,
        new ParameterMap("setupRemoteView")
            .append("videoRender", videoRender)
            .append("rtcUid", recorder.otherUser.rtcUid));
    EventReporter.CallKitApiEvent reportEvent =
        new EventReporter.CallKitApiEvent("setupRemoteView");
    reportEvent.callId(recorder.callId).param("view", String.valueOf(videoRender));
    long uid = recorder.otherUser.rtcUid;
    if (uid == 0) {
      String errorMsg = "setupRemoteView, current userId " + recorder.otherUser.accId + ",map rtcUid is 0";
      ALog.e(TAG, errorMsg);
      reportEvent.code(130001).msg(errorMsg).toReport();
      return 130001;
    }
    int ret = rtcCallExtension.setupRemoteVideoCanvas(videoRender, uid);
    reportEvent.code(ret).toReport();
    return ret;
  }

  /**
   * The local canvas needs no uid, so unlike setupRemoteView it works in any state.
   */
  @Override
  public int setupLocalView(NERtcVideoView videoRender) {
    ALog.iApi(
        TAG, new ParameterMap("setupLocalView").append("videoRender", videoRender));
    EventReporter.CallKitApiEvent reportEvent =
        new EventReporter.CallKitApiEvent("setupLocalView");
    reportEvent.callId(recorder.callId).param("view", String.valueOf(videoRender));
    int ret = rtcCallExtension.setupLocalVideoCanvas(videoRender);
    reportEvent.code(ret).toReport();
    return ret;
  }

  /**
   * Tears everything down. The timer is cancelled and the end flags are cleared first, so the
   * terminal below sends signals but cannot notify delegates. Notify type NONE also skips it, and
   * no flag would remain anyway. Then delegates, recorder, retry queue and event filter are
   * cleared, the extension is unloaded, and the four observers registered by preInit are removed.
   */
  @Override
  public void destroy() {
    ALog.i(TAG, "destroy");
    EventReporter.CallKitApiEvent reportEvent =
        new EventReporter.CallKitApiEvent("destroy");
    timer.cancel();
    callEndFlagSet.clear();
    // Only a live call is terminated, with no state check and no record.
    if (recorder.currentState.getStatus() != CallState.STATE_IDLE) {
      terminal(
          new TerminalOptions.Builder()
              .checkId(recorder.callId)
              .reasonCode(NEHangupReasonCode.NORMAL)
              .terminalNotifyType(TerminalNotifyType.NONE)
              .enableStateCheck(false)
              .needRecord(false)
              .build(),
          null);
    }
    delegateMgr.clear();
    recorder.destroy();
    toBeClosedChannelQueue.clear();
    EventFilterHelper.reset();
    if (rtcCallExtension != null) {
      rtcCallExtension.onKitUnit();
      // After onKitUnit, the field is re-read from the manager rather than set to null.
      rtcCallExtension = NECallExtensionMgr.getInstance().getCallExtension();
    }
    SignallingServiceObserver serviceObserver =
        NIMClient.getService(SignallingServiceObserver.class);
    serviceObserver.observeOnlineNotification(nimOnlineObserver, false);
    serviceObserver.observeOfflineNotification(nimOfflineObserver, false);
    serviceObserver.observeOtherClientInviteAckNotification(otherClientEvent, false);
    NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(loginStatus, false);
    ALog.flush(true);
    reportEvent.toReport();
  }

  /**
   * Returns the live recorder, not a copy; changes made by the caller affect the running call.
   */
  public P2PInfoRecorder getRecorder() {
    ALog.iApi(TAG, new ParameterMap("getRecorder").append("recorder", recorder));
    return recorder;
  }

  /**
   * Sets the identity fields and registers the signalling online, offline and other-client ack
   * observers plus the login status observer. Any Throwable is logged and swallowed, and
   * registration simply stops at the failing step.
   */
  public void preInit(String appKey,boolean enableAutoJoinWhenCalled, String accId, long rtcUId) {
    // Logs to both the platform log and ALog, so the message appears even before ALog output is
    // collected.
    Log.d(
        TAG,
        new ParameterMap("preInit")
            .append("enableAutoJoinWhenCalled", enableAutoJoinWhenCalled)
            .append("accId", accId)
            .append("rtcUId", rtcUId)
            .toValue());
    ALog.iApi(
        TAG,
        new ParameterMap("preInit")
            .append("enableAutoJoinWhenCalled", enableAutoJoinWhenCalled)
            .append("accId", accId)
            .append("rtcUId", rtcUId));

    recorder.appKey = appKey;
    recorder.configInfo.enableAutoJoinWhenCalled = enableAutoJoinWhenCalled;
    recorder.currentUser.accId = accId;
    recorder.currentUser.rtcUid = rtcUId;
    try {
      SignallingServiceObserver serviceObserver =
          NIMClient.getService(SignallingServiceObserver.class);
      serviceObserver.observeOnlineNotification(nimOnlineObserver, true);
      serviceObserver.observeOfflineNotification(nimOfflineObserver, true);
      serviceObserver.observeOtherClientInviteAckNotification(otherClientEvent, true);
      NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(loginStatus, true);
      Log.d(TAG, "preInit executed successfully.");
      ALog.i(TAG, "preInit executed successfully.");
    } catch (Throwable exception) {
      Log.e(TAG, "preInit error with " + exception);
      ALog.e(TAG, "preInit error with " + exception);
    }
  }

  /**
   * Adapter the extension calls for RTC events; each method only forwards to the matching handle
   * method below.
   */
  private final NERtcEventNotify notify =
      new NERtcEventNotify() {

        @Override
        public void notifySdkInitFailed() {
          handleSdkInitFailed();
        }

        @Override
        public void notifyJoinChannel(int result, long cId, long elapsed) {
          handleJoinChannel(result, cId, elapsed);
        }

        @Override
        public void notifyUserJoined(long uid) {
          handleUserJoined(uid);
        }

        @Override
        public void notifyLeaveChannel(int result) {
          handleLeaveChannel(result);
        }

        @Override
        public void notifyUserLeave(long uid, int reason) {
          handleUserLeave(uid, reason);
        }

        @Override
        public void notifyDisconnected(int reason) {
          handleDisconnected(reason);
        }

        @Override
        public void notifyFirstVideoFrameDecoded(long uid) {
          handleFirstVideoFrameDecoded(uid);
        }

        @Override
        public void notifyFirstAudioFrameDecoded(long uid) {
          handleRtcFirstAudioFrameDecoded(uid);
        }
      };

  /** ============================= 信令回调处理 ============================= */
  private final Observer<ChannelCommonEvent> nimOnlineObserver =
      event -> {
        // SignalHelper gets the first look. Only events it does not consume reach handleIMEvent,
        // and only while the channel status is NORMAL; events for closed or invalid channels are
        // logged and dropped.
        if (SignalHelper.handleOnlineEvent(event)) {
          ALog.w(TAG, "onlineObserver: this event is handled by SignalHelper");
        } else {
          if (event.getChannelBaseInfo().getChannelStatus() == ChannelStatus.NORMAL) {
            handleIMEvent(event);
          } else {
            ALog.i(
                TAG,
                "this event is INVALID and cancel eventType = 0 " + event.getEventType());
          }
        }
      };

  private final Observer<ArrayList<ChannelCommonEvent>> nimOfflineObserver =
      events -> {
        // When SignalHelper does not consume the batch, a null or empty list is ignored and
        // anything else goes to handleOfflineEvents.
        if (SignalHelper.handleOffLineEvents(events)) {
          ALog.w(TAG, "offlineObserver: this events are handled by SignalHelper");
        } else {
          if (events != null && events.size() > 0) {
            handleOfflineEvents(events);
          }
        }
      };

  /** 同一账号其他端对当前邀请的接受/拒绝回调 */
  private final Observer<InviteAckEvent> otherClientEvent =
      event -> {
        // Reacts when another login of the same account answers the current invite. Events for
        // another channel are dropped, but a null base info passes this filter.
        ALog.i(TAG, "otherClientEvent :" + event.getEventType().name());
        ChannelBaseInfo channelBaseInfo = event.getChannelBaseInfo();
        if (channelBaseInfo != null
            && !TextUtils.equals(recorder.imChannelId(), channelBaseInfo.getChannelId())) {
          ALog.i(
              TAG,
              "filter otherClientEvent event. Current im channelId is "
                  + recorder.imChannelId()
                  + ", receive im channelId is "
                  + channelBaseInfo.getChannelId());
          return;
        }
        // REJECT or ACCEPT from the other device ends the call here with only a call-end notice
        // and a state reset. No signal is sent and RTC is not left, unlike terminal.
        switch (event.getEventType()) {
          case REJECT:
            notifyCallEnd(NEHangupReasonCode.OTHER_REJECTED, "had be rejected by other");
            resetState();
            break;
          case ACCEPT:
            notifyCallEnd(NEHangupReasonCode.OTHER_ACCEPTED, "had be accepted by other");
            resetState();
            break;
          default:
            break;
        }
      };

  private final Observer<StatusCode> loginStatus =
      statusCode -> {
        // Being kicked by another client ends the current call with KICKED and no state check.
        if (statusCode == StatusCode.KICK_BY_OTHER_CLIENT || statusCode == StatusCode.KICKOUT) {
          terminal(
              recorder.callId,
              NEHangupReasonCode.KICKED,
              NEHangupReasonCode.KICKED,
              "user had been kicked off.");
        }
        // On login, drains the whole retry queue in order and replays each stored cancel, reject
        // or close from its own recorder snapshot. Entries whose isValid check fails against the
        // current timeout are dropped. Replays pass null callbacks, so a replay that fails again
        // is not queued again.
        if (statusCode == StatusCode.LOGINED && !toBeClosedChannelQueue.isEmpty()) {
          // handle channelClose infos.
          while (!toBeClosedChannelQueue.isEmpty()) {
            ToTerminalCall terminalCall = toBeClosedChannelQueue.poll();
            if (terminalCall != null && terminalCall.isValid(recorder.configInfo.timeout)) {
              P2PInfoRecorder infoRecorder = terminalCall.infoRecorder;
              TerminalOptions options = terminalCall.options;
              String extraInfo = terminalCall.signalExtraInfo;
              ALog.w(TAG, "handle terminal event. ChannelId is " + infoRecorder.imChannelId() + ", event is " + terminalCall);
              if (terminalCall.eventType == SignallingEventType.CANCEL_INVITE) {
                SignalHelper.cancel(infoRecorder, options.reasonCode, options.extraInfo, null);
              } else if (terminalCall.eventType == SignallingEventType.REJECT) {
                SignalHelper.reject(infoRecorder, options.reasonCode, options.extraInfo, null);
              } else if (terminalCall.eventType == SignallingEventType.CLOSE) {
                SignalHelper.close(infoRecorder, extraInfo, null);
              }
            } else {
              ALog.w(TAG, "handle terminal event. filter, invalid.");
            }
          }
        }
      };

  /**
   * Unlike the online observer, only INVITE events are filtered by channel status here. A CLOSE or
   * CANCEL for a channel that has since ended still reaches handleIMEvent, where the channel-id
   * check decides.
   */
  private void handleOfflineEvents(ArrayList<ChannelCommonEvent> events) {
    if (events == null || events.isEmpty()) {
      return;
    }
    // 遍历离线期间的event，过滤已失效通道的invite
    for (ChannelCommonEvent event : events) {
      if (event != null && event.getChannelBaseInfo() != null) {
        if (event.getEventType() == SignallingEventType.INVITE
            && event.getChannelBaseInfo().getChannelStatus() != ChannelStatus.NORMAL) {
          ALog.w(TAG, "handleOfflineEvents: invite filter" + event.getChannelBaseInfo().getChannelId());
          continue;
        }
        handleIMEvent(event);
      }
    }
  }

  /**
   * Gatekeeper for signalling events, applied in order. A null base info is dropped. Events for a
   * channel other than the current one are dropped unless they are INVITE, since an incoming
   * invite carries a channel recorder does not hold yet. Invites without a version or channelName
   * in their custom info are dropped. Duplicates are removed by EventFilterHelper. The rest are
   * dispatched by type.
   */
  private void handleIMEvent(ChannelCommonEvent event) {
    SignallingEventType eventType = event.getEventType();
    ChannelBaseInfo channelBaseInfo = event.getChannelBaseInfo();
    if (channelBaseInfo == null) {
      return;
    }
    ALog.i(
        TAG,
        "handle IM Event type =  " + eventType + " channelId = " + channelBaseInfo.getChannelId());
    ALog.i(TAG, "handle IM Event type =  " + eventType + " customInfo = " + event.getCustomInfo());
    // 过滤非当前通话的其他通道事件
    String imChannelId = channelBaseInfo.getChannelId();
    if (!TextUtils.equals(recorder.imChannelId(), imChannelId)
        && eventType != SignallingEventType.INVITE) {
      ALog.i(TAG, "handle IM Event type =  " + eventType + " filter");
      return;
    }

    if (eventType == SignallingEventType.INVITE) {
      P2PCustomInfo customInfo = P2PCustomInfo.fromJson(event.getCustomInfo());
      if (customInfo == null
          || TextUtils.isEmpty(customInfo.getVersion())
          || TextUtils.isEmpty(customInfo.getChannelName())) {
        ALog.i(TAG, "handle IM Event type =  " + eventType + " filter");
        return;
      }
    }

    // Duplicate detection runs after the cheaper filters, so only events that could be handled are
    // checked against earlier ones.
    if (EventFilterHelper.canFilterSameEvent(event)) {
      return;
    }
    // Each cast relies on the SDK delivering the event subclass that matches its type; unlisted
    // types are ignored.
    switch (eventType) {
      case CLOSE:
        handleCloseEvent((ChannelCloseEvent) event);
        break;
      case JOIN:
        handleJoinEvent((UserJoinEvent) event);
        break;
      case INVITE:
        handleInviteEvent((InvitedEvent) event);
        break;
      case CANCEL_INVITE:
        handleCancelEvent((CanceledInviteEvent) event);
        break;
      case REJECT:
        handleRejectEvent((InviteAckEvent) event);
        break;
      case ACCEPT:
        handleAcceptEvent((InviteAckEvent) event);
        break;
      case CONTROL:
        handleControlEvent((ControlEvent) event);
        break;
      default:
        break;
    }
  }

  /**
   * The peer closed the channel. A NORMAL or missing reason code is passed to terminal as notify
   * reason BE_HUNG_UP; any other code is used for both sending and notifying. FromSignalType.CLOSE
   * makes doSignalCloseAction skip sending a close back. For example, a custom reason of TIME_OUT
   * gives TIME_OUT for both.
   */
  private void handleCloseEvent(ChannelCloseEvent event) {
    P2PCustomInfo customInfo = P2PCustomInfo.fromJson(event.getCustomInfo());
    String extraInfo = null;
    int customInfoReasonCode = NEHangupReasonCode.NORMAL;
    if (customInfo != null) {
      customInfoReasonCode = customInfo.getHangupReasonCode(NEHangupReasonCode.NORMAL);
      extraInfo = customInfo.getExtraInfo();
    }
    // 挂断时的处理
    terminal(
        recorder.callId,
        customInfoReasonCode,
        customInfoReasonCode == NEHangupReasonCode.NORMAL ? NEHangupReasonCode.BE_HUNG_UP : customInfoReasonCode,
        FromSignalType.CLOSE,
        "close by user from " + event.getFromAccountId(),
        extraInfo);
  }

  /**
   * Records the joining member's rtc uid, then hands the event to SyncJoinEventDispatcher.
   * handleUserJoined and handleUserLeave consult the same dispatcher through handleSync.
   */
  private void handleJoinEvent(UserJoinEvent event) {
    MemberInfo memberInfo = event.getMemberInfo();
    recorder.batchUpdateRtcUid(Collections.singletonList(memberInfo));
    SyncJoinEventDispatcher.sendJoinEvent(recorder, event);
  }

  /**
   * Handles a new incoming invite. A busy engine, meaning any non-idle state or an active group
   * call, auto-rejects with BUSY and the caller's global extra, changing nothing but the end flag.
   * Otherwise it enters invited, prepares RTC, fills recorder from the event, and then either
   * auto-joins the IM channel or notifies delegates directly.
   */
  private void handleInviteEvent(InvitedEvent event) {
    P2PCustomInfo customInfo = P2PCustomInfo.fromJson(event.getCustomInfo());
    if (customInfo == null) {
      ALog.e(TAG, "handleInviteEvent:When receive invite event, the customInfo is null.");
      return;
    }
    String requestId = customInfo.getCallId();
    // The flag is added before the busy check, so it is set for rejected invites too.
    callEndFlagSet.add(requestId);
    if (recorder.currentState.getStatus() != CallState.STATE_IDLE
        || NEGroupCall.instance().currentGroupCallInfo() != null) {
      // 当前是忙线
      // 自动拒接
      ALog.i(TAG, "user is busy status =  " + recorder.currentState.getStatus());
      // The busy reject is built straight from the event's channel, sender and request id, because
      // recorder still describes the call in progress.
      SignalHelper.reject(
          new InviteParamBuilder(
              event.getChannelBaseInfo().getChannelId(),
              event.getFromAccountId(),
              event.getRequestId())
              .offlineEnabled(true)
              .customInfo(
                  P2PCustomInfo.instance()
                      .globalExtra(customInfo.getGlobalExtra())
                      .hangupReasonCode(NEHangupReasonCode.BUSY)
                      .toJson()),
          null);
      return;
    }
    connectRateData.clear();
    connectRateData
        .callId(requestId)
        .isCaller(false)
        .waitTimeStart()
        .startTime();
    // 进入被叫状态
    recorder.currentState.onInvited();

    // 创建RTC Engine.
    connectRateData.rtcInitCostTimeStart();
    rtcCallExtension.doReceiveCallAction();
    connectRateData.rtcInitCostTimeEnd();

    // 记录IncomingInfo
    recorder.callId = customInfo.getCallId();
    recorder.isCaller = false;
    recorder.otherUser.accId = event.getFromAccountId();
    recorder.imInfo.channelId = event.getChannelBaseInfo().getChannelId();
    recorder.imInfo.channelName = event.getChannelBaseInfo().getChannelName();
    recorder.imInfo.requestId = event.getRequestId();
    recorder.imInfo.channelType = event.getChannelBaseInfo().getType();
    recorder.imInfo.globalExtraCopy = customInfo.getGlobalExtra();
    recorder.imInfo.extraInfo = customInfo.getExtraInfo();
    // The callee joins RTC under the channel name carried in the invite's custom info, not a
    // locally generated one.
    recorder.rtcInfo.channelName = customInfo.getChannelName();

    // if this join will generate the channelInfo, retrieve the info.
    if (recorder.configInfo.initRtcMode == 1
        || recorder.configInfo.initRtcMode == 2) {
      preJoinRtc();
    }

    boolean enableAutoJoinWhenCalled = recorder.configInfo.enableAutoJoinWhenCalled;
    ALog.i(TAG, "handle valid invitation with support switch is " + enableAutoJoinWhenCalled);
    // The join result arrives asynchronously and is used only if the state is still invited.
    // fullInfo is stored only when the call id it was issued for still matches. Delegates hear
    // about the invite and the countdown starts only after the join returns, even when the join
    // failed.
    if (enableAutoJoinWhenCalled) {
      // 加入音视频会话通道
      SignalHelper.join(recorder, new P2PResultObserver<CommonResult<ChannelFullInfo>>(recorder.callId) {
        @Override
        public void onResult(String callId, CommonResult<ChannelFullInfo> result) {
          int currentStatus = recorder.currentState.getStatus();
          if (currentStatus == CallState.STATE_INVITED) {
            ALog.i(TAG, "join im channel result is " + result + ", callId is " + callId);
            if (TextUtils.equals(callId, recorder.callId)) {
              recorder.imInfo.fullInfo = result.data;
            }
            startCount(callId);
            delegateMgr.onReceiveInvited(TypeConvertor.toInviteInfo(recorder));
          } else {
            ALog.e(TAG, "join result was fetched with wrong state " + currentStatus);
          }
        }
      });
    } else {
      // Without auto-join, the countdown and delegate notice happen at once. fullInfo stays null,
      // so accept later uses joinAndAccept.
      startCount(recorder.callId);
      delegateMgr.onReceiveInvited(TypeConvertor.toInviteInfo(recorder));
    }
  }

  /**
   * The caller cancelled. Of the custom reasons, only TIME_OUT survives; any other code, including
   * a missing one, becomes CALLEE_CANCELED for the notify reason. The reason sent is NORMAL.
   * FromSignalType.CANCEL makes doSignalRejectAction skip the reject and send only a close.
   */
  private void handleCancelEvent(CanceledInviteEvent event) {
    ALog.i(TAG, "accept cancel signaling request Id = " + event.getRequestId());
    String extraInfo = null;
    int customInfoReasonCode = NEHangupReasonCode.CALLEE_CANCELED;
    P2PCustomInfo customInfo = P2PCustomInfo.fromJson(event.getCustomInfo());
    if (customInfo != null) {
      extraInfo = customInfo.getExtraInfo();
      customInfoReasonCode = customInfo.getHangupReasonCode(NEHangupReasonCode.CALLEE_CANCELED);
    }
    String errMsg = "cancel by user from " + event.getFromAccountId();
    if (customInfoReasonCode == NEHangupReasonCode.TIME_OUT) {
      // 超时取消信令的处理
      errMsg = "cancel by user from " + event.getFromAccountId() + " timeout. ";
    } else {
      customInfoReasonCode = NEHangupReasonCode.CALLEE_CANCELED;
    }
    ALog.i(TAG, errMsg);
    // 对方取消邀请，挂断
    terminal(
        recorder.callId,
        NEHangupReasonCode.NORMAL,
        customInfoReasonCode,
        FromSignalType.CANCEL,
        errMsg,
        extraInfo);
  }

  /**
   * The callee rejected. Raw custom info equal to BUSY_LINE, or reason BUSY, sends BUSY, notifies
   * BUSY and records BUSY. Reason TIME_OUT sends NORMAL, notifies TIME_OUT and records TIMEOUT.
   * Anything else sends NORMAL, notifies CALLER_REJECTED and records REJECTED.
   * FromSignalType.REJECT makes the caller-side cancel path only close the channel.
   */
  private void handleRejectEvent(InviteAckEvent event) {
    String rtmCustomInfo = event.getCustomInfo();
    String extraInfo = null;
    int customInfoReasonCode = NEHangupReasonCode.CALLER_REJECTED;
    P2PCustomInfo customInfo = P2PCustomInfo.fromJson(rtmCustomInfo);
    if (customInfo != null) {
      customInfoReasonCode = customInfo.getHangupReasonCode(NEHangupReasonCode.CALLER_REJECTED);
      extraInfo = customInfo.getExtraInfo();
    }
    String errMsg;
    int notifyReason;
    int reason;
    int recordType = NERecordCallStatus.REJECTED;
    ChannelType channelType = recorder.channelType();
    // The raw-string comparison also covers a reject whose custom info is exactly BUSY_LINE rather
    // than JSON with a reason code.
    if (TextUtils.equals(rtmCustomInfo, BUSY_LINE)
        || customInfoReasonCode == NEHangupReasonCode.BUSY) {
      // 设备忙线拒绝
      errMsg = "reject as busy from " + event.getFromAccountId();
      ALog.i(TAG, errMsg);
      reason = NEHangupReasonCode.BUSY;
      notifyReason = NEHangupReasonCode.BUSY;
      recordType = NERecordCallStatus.BUSY;
    } else if (customInfoReasonCode == NEHangupReasonCode.TIME_OUT) {
      // 超时拒绝的处理
      errMsg = "reject by user from " + event.getFromAccountId() + " timeout.";
      ALog.i(TAG, errMsg);
      reason = NEHangupReasonCode.NORMAL;
      notifyReason = NEHangupReasonCode.TIME_OUT;
      recordType = NERecordCallStatus.TIMEOUT;
    } else {
      // 接收到拒绝，表示用户主动拒绝
      errMsg = "reject by user from " + event.getFromAccountId();
      ALog.i(TAG, errMsg);
      reason = NEHangupReasonCode.NORMAL;
      notifyReason = NEHangupReasonCode.CALLER_REJECTED;
    }
    // A record is written only while the channel type is known; recorder is still intact here
    // because terminal runs afterwards.
    if (channelType != null) {
      notifyRecord(new NERecord(event.getFromAccountId(), channelType.getValue(), recordType));
    }
    // 拒绝或取消邀请，挂断
    terminal(
        recorder.callId,
        reason,
        notifyReason,
        FromSignalType.REJECT,
        errMsg,
        extraInfo);
  }

  /**
   * The peer accepted. If RTC was not joined at call time, the caller joins now; otherwise it is
   * already in the channel, and only the wait timing ends. Dialog state comes later, when the peer
   * appears in RTC.
   */
  private void handleAcceptEvent(InviteAckEvent event) {
    ALog.i(
        TAG,
        "accept by user from "
            + event.getFromAccountId()
            + ", isJoinRtcWhenCall: "
            + rtcCallExtension.isJoinRtcWhenCall());
    connectRateData.waitTimeEnd();
    if (!rtcCallExtension.isJoinRtcWhenCall()) {
      joinRtc();
    }
  }

  /**
   * Handles switch requests and replies from the peer. Only cid 3 and cid 2 are acted on, and
   * nothing happens while idle. A cid 3 request (state 1) is applied at once as state 2 when
   * confirmation for that direction is off; otherwise delegates get state 1 to decide. cid 3
   * replies pass their state through. cid 2 is always treated as a request.
   */
  private void handleControlEvent(ControlEvent event) {
    // 处理control事件
    P2PControlInfo controlInfo = GsonUtils.fromJson(event.getCustomInfo(), P2PControlInfo.class);
    ALog.i(TAG, "control " + event + " -info " + controlInfo);
    if (controlInfo == null) {
      ALog.e(TAG, "controlInfo is null");
      return;
    }
    int state = recorder.currentState.getStatus();
    if (controlInfo.getCid() == 3
        || controlInfo.getCid() == 2) {
      if (state == CallState.STATE_IDLE) {
        // ignore this.
        return;
      }
      ChannelType type = TypeConvertor.toChannelType(controlInfo.getType());
      // A request for the type already in use is auto-answered with cid 3 state 2, and delegates
      // are not told. For example, during an AUDIO call, an AUDIO request with state 1 ends here.
      if (recorder.channelType() == type && controlInfo.getState() == 1) {
        // 类型已与当前一致，自动回复同意
        ALog.w(TAG, "currentType-" + recorder.channelType() + " is the same as the type from control.");
        SignalHelper.control(
            recorder, P2PControlInfo.instance().cid(3).type(type.getValue()).state(2),
            result -> ALog.w(TAG, "auto response accept. result is " + result));
        return;
      }
      boolean video2Audio = recorder.configInfo.video2Audio;
      boolean audio2Video = recorder.configInfo.audio2Video;

      if (controlInfo.getCid() == 3) {
        if (controlInfo.getState() == 1) {
          // The direction decides which flag counts: a switch to AUDIO checks video2Audio, and a
          // switch to VIDEO checks audio2Video.
          if (type ==  ChannelType.AUDIO && !video2Audio) {
            handleSwitchCallTypeResult(type, 2);
          } else if (type ==  ChannelType.VIDEO && !audio2Video) {
            handleSwitchCallTypeResult(type, 2);
          } else {
            handleSwitchCallTypeResult(type, 1);
          }
        } else {
          handleSwitchCallTypeResult(type, controlInfo.getState());
        }
      } else {
        if (type == ChannelType.AUDIO && !video2Audio) {
          handleSwitchCallTypeResult(type, 2);
        } else if (type == ChannelType.VIDEO && !audio2Video){
          handleSwitchCallTypeResult(type, 2);
        } else{
          // 处理音视频通话切换
          handleSwitchCallTypeResult(type, 1);
        }
      }
    }
  }

  /**
   * 处理音视频通话切换结果
   *
   * @param channelType 切换后的音视频通话类型
   * @param state 切换状态，为2时表示已同意并切换到该类型
   */
  private void handleSwitchCallTypeResult(ChannelType channelType, int state) {
    ALog.i(TAG, new ParameterMap("handleSwitchCallTypeResult").append("type", channelType).append("state", state).toValue());
    // Only state 2 changes anything locally: the recorded channel type and the local video both
    // follow the new type. Other states, such as a pending request or a refusal, are only
    // forwarded to delegates.
    if (state == 2) {
      recorder.imInfo.channelType = channelType;
      if (channelType.getValue() == ChannelType.AUDIO.getValue()) {
        rtcCallExtension.enableLocalVideo(false);
      } else if(channelType.getValue() == ChannelType.VIDEO.getValue()) {
        rtcCallExtension.enableLocalVideo(true);
      }
    }
    delegateMgr.onCallTypeChange(new NECallTypeChangeInfo(channelType.getValue(), state));
  }

  /**
   * Starts the ring timeout for callId, using the timeout in effect right now. onTick stops it
   * once the call leaves call-out or invited, for example after connecting. onFinish ends a call
   * that is still ringing.
   */
  private void startCount(String callId) {
    timer.start(
        callId,
        recorder.configInfo.timeout,
        new NECountDownTimer.TimerNotify() {

          @Override
          public void onTick(String callId, long millisUntilFinished) {
            // 已不在呼叫或被叫状态时停止计时
            if (recorder.currentState.getStatus() != CallState.STATE_CALL_OUT
                && recorder.currentState.getStatus() != CallState.STATE_INVITED) {
              timer.cancel();
              ALog.i(TAG, "countdown cancel tick!");
            }
          }

          @Override
          public void onFinish() {
            ALog.i(TAG, "countdown finish!");
            // The state is checked again, since the call may have connected or ended between the
            // last tick and finish.
            if (recorder.currentState.getStatus() == CallState.STATE_CALL_OUT
                || recorder.currentState.getStatus() == CallState.STATE_INVITED) {
              // Only the caller writes a TIMEOUT record here, and only with a known peer and
              // channel type; on the callee side the record comes from the caller's handling of
              // the reject.
              if (recorder.isCaller
                  && !TextUtils.isEmpty(recorder.otherUser.accId)
                  && recorder.channelType() != null) {
                notifyRecord(
                    new NERecord(
                        recorder.otherUser.accId, recorder.channelType().getValue(), NERecordCallStatus.TIMEOUT));
              }
              // TIME_OUT becomes the reason code on the cancel or reject that terminal sends.
              // handleCancelEvent and handleRejectEvent look for that same code in incoming custom
              // info.
              terminal(
                  recorder.callId,
                  NEHangupReasonCode.TIME_OUT,
                  NEHangupReasonCode.TIME_OUT,
                  "local time out.");
            }
          }
        });
    ALog.i(TAG, "countdown start!");
  }

  /**
   * A caller-supplied push config wins outright. Otherwise a default is built from the local
   * user's name, or a resource string when no user info is returned. AUDIO gets the audio texts,
   * and every other type, including null, gets the video texts.
   */
  private SignallingPushConfig getPushConfig(NECallPushConfig pushConfig) {
    ALog.i(TAG, "getPushConfig");
    String localAccId = recorder.currentUserAccId();
    if (pushConfig != null) {
      ALog.i(TAG, "getPushConfig - callParam");
      return TypeConvertor.toPushConfig(pushConfig);
    }
    NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(localAccId);
    String nickName;
    if (userInfo == null) {
      nickName = context.getString(R.string.call_signal_call_type_user_nick_default);
    } else {
      nickName = userInfo.getName();
    }
    String title;
    String content;
    if (recorder.channelType() == ChannelType.AUDIO) {
      title = context.getString(R.string.call_signal_call_type_title_audio);
      content = context.getString(R.string.call_signal_call_type_content_audio, nickName);
    } else {
      title = context.getString(R.string.call_signal_call_type_title_video);
      content = context.getString(R.string.call_signal_call_type_content_video, nickName);
    }
    return new SignallingPushConfig(true, title, content);
  }

  /**
   * Shorthand for internal teardown: no state check, no record, no callback, and the notify type
   * left at the builder's default.
   */
  private void terminal(String checkId, int reasonCode, int notifyReasonCode, String message) {
    terminal(
        new TerminalOptions.Builder()
            .checkId(checkId)
            .reasonCode(reasonCode)
            .notifyReasonCode(notifyReasonCode)
            .reasonMessage(message)
            .enableStateCheck(false)
            .needRecord(false)
            .build(),
        null);
  }

  /**
   * Same as the shorter form, but also carries the incoming signal type, so the signal that caused
   * the end is not echoed, and carries the peer's extra info.
   */
  private void terminal(String checkId, int reasonCode, int notifyReasonCode, int fromSignalType, String message, String extraInfo) {
    terminal(
        new TerminalOptions.Builder()
            .checkId(checkId)
            .reasonCode(reasonCode)
            .extraInfo(extraInfo)
            .notifyReasonCode(notifyReasonCode)
            .fromSignalType(fromSignalType)
            .reasonMessage(message)
            .enableStateCheck(false)
            .needRecord(false)
            .build(),
        null);
  }

  /**
   * Central teardown, in order: id check, optional state check, recorder snapshot, the ending
   * signal for the current state sent from the snapshot, RTC leave, reset, success callback, and
   * an immediate call end notice for FALL_BACK. The snapshot is needed because resetState clears
   * recorder before the asynchronous signal callbacks read the call's ids.
   */
  private void terminal(TerminalOptions options, NEResultObserver<CommonResult<Void>> callback) {
    ALog.i(
        TAG,
        new ParameterMap("terminal")
            .append("options", options)
            .append("observer", callback)
            .toValue());
    String innerId = getInnerId(options.checkType);
    // An empty innerId skips the check, so with no current call any checkId passes. For example,
    // with check type CHANNEL_ID, current channel "a" and checkId "b", it fails with 130009 and
    // nothing is torn down.
    if (!TextUtils.isEmpty(innerId) && !TextUtils.equals(innerId, options.checkId)) {
      String errorMsg = "terminal error,current innerId is " + innerId + ", handle checkId is " + options.checkId;
      ALog.e(TAG, errorMsg);
      notifyFailResult(callback, 130009, errorMsg);
      return;
    }
    // canOperate(2) is always evaluated but only enforced when enableStateCheck is set, which
    // among the callers here is hangup.
    int checkState = recorder.canOperate(2);
    if (options.enableStateCheck && checkState != 0) {
      ALog.e(TAG, "hangup status error, code is " + checkState);
      notifyFailResult(callback, checkState, "operation error.");
      return;
    }
    P2PInfoRecorder infoRecorderCopy = recorder.cloneNew();
    // This JSON payload is sent with a close and is stored with queued retries so a replayed close
    // carries the same reason.
    String controlInfo = P2PCustomInfo.instance()
        .globalExtra(recorder.imInfo.globalExtraCopy)
        .hangupReasonCode(options.reasonCode)
        .extraInfo(options.extraInfo)
        .toJson();
    // Call-out sends a cancel. Any other state, such as idle, sends no signal; the empty-channel
    // branch only logs.
    if (infoRecorderCopy.currentState.getStatus() == CallState.STATE_CALL_OUT) {
      doSignalCancelAction(infoRecorderCopy, options, controlInfo);
    } else if (infoRecorderCopy.currentState.getStatus() == CallState.STATE_INVITED) {
        // 当前为被叫方，挂断表示拒绝
        doSignalRejectAction(infoRecorderCopy, options, controlInfo);
    } else if (infoRecorderCopy.currentState.getStatus() == CallState.STATE_DIALOG) {
        // 当前为通话中，挂断表示主动断开连接
        doSignalCloseAction(infoRecorderCopy, options, controlInfo);
    } else if (TextUtils.isEmpty(infoRecorderCopy.imChannelId())) {
      ALog.i(TAG, "terminal with empty channelId.");
    }


    // The call id is read before resetState clears recorder, for the FALL_BACK notice below.
    String callId = recorder.callId;
    // 同时挂断RTC命令
    leaveRtc();
    // reset.
    resetState();

    // Success is reported before any signal result arrives; a failed signal shows up only as a
    // queued retry.
    notifySuccessResult(callback, null);
    // With FALL_BACK the end is reported right away with the options' notify reason. With INNER it
    // comes from the signal callbacks; with NONE it is not reported at all.
    if (options.terminalNotifyType == TerminalNotifyType.FALL_BACK) {
      notifyCallEnd(callId, options.notifyReasonCode, options.reasonMessage, options.extraInfo);
    }
  }

  /**
   * Caller-side ending. After a peer reject only a close is sent. With no IM channel id yet, the
   * invite is still in flight, so the cancel is saved in toBeCancelledInfo for call()'s result
   * handler. Otherwise a cancel is sent, and a close always follows once its result arrives.
   */
  private void doSignalCancelAction(P2PInfoRecorder infoRecorder, TerminalOptions options, String controlInfo) {
    if (options.fromSignalType == FromSignalType.REJECT) {
      // 对方已拒绝，仅需关闭通道
      doSignalCloseAction(infoRecorder, options, controlInfo);
      return;
    }
    // toBeCancelledInfo holds a single entry; a later save overwrites an earlier one still waiting
    // for its invite result.
    if (TextUtils.isEmpty(infoRecorder.imChannelId())) {
      toBeCancelledInfo = new ToBeCancelledInfo(
              infoRecorder.callId,
              infoRecorder.imInfo.requestId,
              infoRecorder.otherUser.accId,
              infoRecorder.channelType(),
              P2PCustomInfo.instance()
                      .globalExtra(infoRecorder.imInfo.globalExtraCopy)
                      .hangupReasonCode(options.reasonCode)
                      .extraInfo(options.extraInfo)
                      .toJson());
    } else {
      // 取消邀请
      SignalHelper.cancel(
          infoRecorder,
          options.reasonCode,
          options.extraInfo,
          result -> {
            if (!result.isSuccessful()) {
              // 取消邀请信令发送失败，记录待关闭的通道信息
              recordToTerminalInfo(infoRecorder, options, controlInfo, SignallingEventType.CANCEL_INVITE);
            }
            // INNER callers such as hangup learn of the end here, as CALLER_CANCEL, and only when
            // the cancel returned 200.
            if (options.terminalNotifyType == TerminalNotifyType.INNER && result.code == 200) {
              notifyCallEnd(infoRecorder.callId, NEHangupReasonCode.CALLER_CANCEL, null, options.extraInfo);
            }
            // needRecord is set only by hangup, so timeouts and failures do not write a CANCELED
            // record through this path.
            if (options.needRecord) {
              notifyRecord(
                  new NERecord(infoRecorder.otherUser.accId, infoRecorder.channelType().getValue(), NERecordCallStatus.CANCELED));
            }
            doSignalCloseAction(infoRecorder, options, controlInfo);
          });
    }
  }

  /**
   * Callee-side ending. After an incoming cancel only a close is sent. Otherwise a reject is sent,
   * and a failed reject is both queued for retry and, unless its code is 10409, followed by a
   * close.
   */
  private void doSignalRejectAction(P2PInfoRecorder infoRecorder, TerminalOptions options, String controlInfo) {
    if (options.fromSignalType == FromSignalType.CANCEL) {
      // 接收到cancelInvite事件，仅需要处理channelClose事件
      doSignalCloseAction(infoRecorder, options, controlInfo);
      return;
    }
    SignalHelper.reject(infoRecorder, options.reasonCode, options.extraInfo, result -> {
      if (!result.isSuccessful()) {
        // 拒绝邀请信令发送失败，记录待关闭的通道信息
        recordToTerminalInfo(infoRecorder, options, controlInfo, SignallingEventType.REJECT);
      }
      // INNER callers learn of the end as CALLEE_REJECT, and only on a 200 reject result.
      if (options.terminalNotifyType == TerminalNotifyType.INNER && result.code == 200) {
        notifyCallEnd(infoRecorder.callId, NEHangupReasonCode.CALLEE_REJECT, null, options.extraInfo);
      }
      if (result.code != 200 && result.code != 10409) {
        // 拒绝邀请信令发送失败，发送关闭通道信令
        doSignalCloseAction(infoRecorder, options, controlInfo);
      }
    });
  }

  /**
   * When the peer's close caused the end, nothing is sent, because the channel was already closed
   * by that event. Otherwise a close is sent; a failure is queued for retry, and INNER callers get
   * HANG_UP on 200.
   */
  private void doSignalCloseAction(P2PInfoRecorder infoRecorder, TerminalOptions options, String controlInfo) {
    if (options.fromSignalType == FromSignalType.CLOSE) {
      return;
    }
    SignalHelper.close(
        infoRecorder,
        controlInfo,
        result -> {
          if (!result.isSuccessful()) {
            // 信令发送失败，需要记录待关闭的通道信息
            recordToTerminalInfo(infoRecorder, options, controlInfo, SignallingEventType.CLOSE);
          }
          if (options.terminalNotifyType == TerminalNotifyType.INNER && result.code == 200) {
            notifyCallEnd(infoRecorder.callId, NEHangupReasonCode.HANG_UP, null, options.extraInfo);
          }
        });
  }

  /**
   * Stores a failed terminating signal with its own recorder snapshot for replay by loginStatus. A
   * failed cancel followed by a failed close queues two entries, replayed in that order.
   */
  private void recordToTerminalInfo(P2PInfoRecorder infoRecorder, TerminalOptions options, String controlInfo, SignallingEventType eventType) {
    toBeClosedChannelQueue.offer(new ToTerminalCall(infoRecorder, options, controlInfo, eventType));
  }

  /**
   * Uses the current recorder.callId, so callers must run it before resetState, as
   * otherClientEvent does.
   */
  private void notifyCallEnd(int reason, String msg) {
    notifyCallEnd(recorder.callId, reason, msg, null);
  }

  /**
   * remove returns true only the first time for a given id, so later attempts for the same call
   * return silently, and an id never added never notifies. Connection stats are sent just before
   * delegates are told, and only when valid.
   */
  private void notifyCallEnd(String callId, int reason, String msg, String signalExtraInfo) {
    boolean canNotifyCallEnd = callEndFlagSet.remove(callId);
    ALog.i(
        TAG,
        new ParameterMap("notifyCallEnd")
            .append("errorCode", reason)
            .append("message", msg)
            .append("contains", canNotifyCallEnd)
            .append("callId", callId)
            .append("extraInfo", signalExtraInfo)
            .toValue());
    if (!canNotifyCallEnd) {
      return;
    }
    if (connectRateData.isValid()) {
      EventReporter.reportCommonEvent(connectRateData);
    }
    delegateMgr.onCallEnd(new NECallEndInfo(reason, msg, signalExtraInfo));
  }

  /**
   * Success always carries code 0 and the message "success".
   */
  private <T> void notifySuccessResult(NEResultObserver<CommonResult<T>> callback, T data) {
    notifyResult(callback, new CommonResult<>(0, "success", null, data));
  }

  /**
   * The failure is passed through toCallResult, as the signalling results in hangup and
   * switchCallType are.
   */
  private <T> void notifyFailResult(NEResultObserver<CommonResult<T>> callback, int code, String msg) {
    CommonResult<T> result = new CommonResult<>(code, msg);
    notifyResult(callback, result.toCallResult());
  }

  /**
   * The result is logged even when no callback was given; a null callback is simply skipped.
   */
  private <T> void notifyResult(NEResultObserver<CommonResult<T>> callback, CommonResult<T> ret) {
    ALog.i(
        TAG,
        new ParameterMap("notifyResult")
            .append("observer", callback)
            .append("result", ret)
            .toValue());
    if (callback == null) {
      return;
    }
    callback.onResult(ret);
  }

  /**
   * Records are logged and then dropped when either the record or the provider is null.
   */
  private void notifyRecord(NERecord record) {
    ALog.i(TAG, new ParameterMap("notifyRecord").append("record", record).toValue());
    if (record == null) {
      return;
    }
    if (recordProvider != null) {
      recordProvider.onRecordSend(record);
    }
  }

  /**
   * Any check type other than CALL_ID or CHANNEL_ID returns null, which turns off the id check in
   * terminal.
   */
  private String getInnerId(int checkType) {
    if (checkType == CheckType.CALL_ID) {
      return recorder.callId;
    } else if (checkType == CheckType.CHANNEL_ID) {
      return recorder.imChannelId();
    }
    return null;
  }

  /**
   * Runs the extension's pre-join hook. With fast call enabled, it also turns off the extension's
   * own channel lookup and stores the channel request parameters in recorder.rtcInfo. joinRtc
   * later looks for the matching response.
   */
  private void preJoinRtc() {
    ALog.i(TAG, "preJoinRtc");
    rtcCallExtension.beforeJoinChannel();
    // 开启快速呼叫
    if (recorder.configInfo.enableRtcFastCall) {
      rtcCallExtension.configGetChannelDisable(true);
      // 获取channelInfo请求参数.
      recorder.rtcInfo.requestForChannelInfo = rtcCallExtension.getChannelRequestParam();
    }
  }

  /**
   * Needs a non-zero local rtc uid, or the call ends with UID_EMPTY. With a stored channel
   * response and fast call on, the response goes straight to the extension. Otherwise the
   * extension fetches the channel itself, and custom user data carries the caller flag and
   * account. Local video follows the channel type, then the join runs; a non-zero code ends the
   * call with JOIN_RTC_ERROR.
   */
  private void joinRtc() {
    if (recorder.currentUserRtcUid() == 0) {
      ALog.i(TAG, "joinRtc: failed, code is 130001");
      terminal(
          recorder.callId,
          NEHangupReasonCode.UID_EMPTY,
          NEHangupReasonCode.UID_EMPTY,
          "joinRtc: failed, code is 130001");
      return;
    }
    String channelInfo = recorder.rtcInfo.responseForChannelInfo;
    String token = recorder.rtcInfo.token;
    String currentCallId = recorder.callId;
    String channelName = recorder.rtcInfo.channelName;
    long currentUserRtcUid = recorder.currentUserRtcUid();
    ALog.i(
        TAG,
        new ParameterMap("joinRtc")
            .append("rtcUid", currentUserRtcUid)
            .append("callId", currentCallId)
            .append("channelName", channelName)
            .toValue());
    ALog.i(
        TAG,
        new ParameterMap("joinRtc")
            .append("channelInfoRes", InfoFilterUtils.subInfo(channelInfo, 0.1))
            .toValue());
    if (!TextUtils.isEmpty(channelInfo) && recorder.configInfo.enableRtcFastCall) {
      connectRateData.isQuickCall(true);
      // set channelInfo to rtc engine.
      rtcCallExtension.setChannelResponseInfo(channelInfo);
      ALog.i(TAG, "joinRtc: set channelInfo success. fast call.");
    } else {
      connectRateData.isQuickCall(false);
      // The slow path turns the extension's own channel lookup back on, because preJoinRtc may
      // have disabled it.
      rtcCallExtension.configGetChannelDisable(false);
      // slow call. need set some info for server
      rtcCallExtension.configCustomUserData(
          P2PCustomInfo.instance()
              .caller(recorder.isCaller)
              .accId(recorder.currentUserAccId())
              .toJson());
      ALog.i(TAG, "joinRtc: channelInfo is empty. slow call.");
    }

    // Local video is set before joining so an audio call never starts publishing video; a null
    // channel type leaves it unchanged.
    if (recorder.channelType() == ChannelType.AUDIO) {
      rtcCallExtension.enableLocalVideo(false);
    } else if (recorder.channelType() == ChannelType.VIDEO) {
      rtcCallExtension.enableLocalVideo(true);
    }
    // 加入RTC频道
    connectRateData.rtcJoinTimeStart();
    // The caller joins with the name from param or the UUID from call(); the callee uses the name
    // from the invite's custom info.
    int result =
        rtcCallExtension.toJoinChannel(token, recorder.rtcInfo.channelName, recorder.currentUserRtcUid());
    // The after-join hook runs even when the join failed, before terminal tears the call down.
    rtcCallExtension.afterJoinChannel();
    if (result != 0) {
      terminal(
          recorder.callId,
          NEHangupReasonCode.JOIN_RTC_ERROR,
          NEHangupReasonCode.JOIN_RTC_ERROR,
          "joinRtc:join rtc channel failed and rtc code is " + result);
    }
    ALog.i(TAG, new ParameterMap("joinRtcResult").append("resultCode", result).toValue());
  }

  /**
   * Runs on every terminal, whether or not RTC was joined; the result code is only logged.
   */
  private void leaveRtc() {
    rtcCallExtension.beforeLeaveChannel();
    int resultCode = rtcCallExtension.toLeaveChannel();
    rtcCallExtension.afterLeaveChannel();
    ALog.i(TAG, new ParameterMap("leaveRtcResult").append("resultCode", resultCode).toValue());
  }

  /**
   * The local-action hook runs first, while recorder still describes the call. Then the join sync,
   * timer, recorder, event filter and extension state are cleared. It sends no signal and does not
   * leave RTC; terminal does that beforehand.
   */
  private void resetState() {
    ALog.i(TAG, "reset State!");
    NECallLocalActionMgr.getInstance().onLocalAction(CallLocalAction.ACTION_BEFORE_RESET, 0, null);
    SyncJoinEventDispatcher.clear();
    timer.cancel();
    recorder.reset();
    EventFilterHelper.reset();
    rtcCallExtension.doResetCallStateAction();
  }

  /** ============================= 引擎回调处理 ============================= */
  private void handleSdkInitFailed() {
    // An RTC init failure ends a live call with RTC_INIT_ERROR; while idle it is ignored.
    if (recorder.currentState.getStatus() != CallState.STATE_IDLE) {
      terminal(
          recorder.callId,
          NEHangupReasonCode.RTC_INIT_ERROR,
          NEHangupReasonCode.RTC_INIT_ERROR,
          "init rtc error.");
    }
  }

  private void handleJoinChannel(int result, long rtcChannelId, long elapsed) {
    ALog.i(
        TAG, "onJoinChannel result = " + result + " rtcChannelId = " + rtcChannelId + " time =" + elapsed);
    // The RTC channel id and join timing are recorded even when the state is already idle.
    recorder.rtcInfo.channelId = rtcChannelId;
    connectRateData
        .rtcJoinTimeEnd()
        .rtcCid(rtcChannelId)
        .rtcUid(recorder.currentUserRtcUid())
        .rtcVideoTimeStart()
        .rtcAudioTimeStart();
    // An idle state means the call ended while the join was pending, so the result is ignored.
    if (recorder.currentState.getStatus() == CallState.STATE_IDLE) {
      ALog.w(TAG, "onJoinChannel on state idle.");
      return;
    }
    // A failed local join ends the call. Success does not change state; dialog starts only when
    // the peer joins.
    if (result != 0) {
      terminal(
          recorder.callId,
          NEHangupReasonCode.JOIN_RTC_ERROR,
          NEHangupReasonCode.JOIN_RTC_ERROR,
          "join rtc failed with rtc code " + result);
    } else {
      String accId = recorder.getAccId(recorder.currentUserRtcUid(), true);
      // 此处判断加入房间人员accId是否为null
      if (accId == null) {
        ALog.e(TAG, "onJoinChannel accId is null.");
      }
    }
  }

  /**
   * The peer appearing in RTC, not the signalling accept, moves the call to dialog. It also
   * cancels the ring timer and tells delegates onCallConnected. It is ignored when idle.
   */
  private void handleUserJoined(long uid) {
    SyncJoinEventDispatcher.handleSync(recorder, uid, accId -> {
      ALog.i(TAG, new ParameterMap("handleUserJoined").append("uid", uid).append("accId", accId).toValue());
      int currentState = recorder.currentState.getStatus();
      if (currentState == CallState.STATE_IDLE) {
        ALog.e(TAG, new ParameterMap("handleUserJoined").append("currentState", currentState).toValue());
        return;
      }
      timer.cancel();
      ALog.i(TAG, "countdown cancel when user was joined.");
      recorder.currentState.dialog();
      ALog.i(TAG, "onUserJoined set status dialog");
      ALog.i(TAG, new ParameterMap("onUserJoined").append("uid", uid).append("accId", accId).toValue());
      connectRateData.isRemoteJoinRtc(true);
      delegateMgr.onCallConnected(TypeConvertor.toNECallInfo(recorder));
    });
  }

  /**
   * Only logs; recorder was already reset by the terminal that led to this leave.
   */
  private void handleLeaveChannel(int result) {
    ALog.i(TAG, "onLeaveChannel set status idle when onLeaveChannel and reason is " + result);
  }

  /**
   * Only a leave during dialog ends the call, with NORMAL sent in the close. Reason 0 is reported
   * as USER_RTC_LEAVE and any other reason as USER_RTC_DISCONNECTED.
   */
  private void handleUserLeave(long uid, int reason) {
    SyncJoinEventDispatcher.handleSync(recorder, uid, accId -> {
      ALog.i(
              TAG,
              new ParameterMap("onUserLeave")
                      .append("uid", uid)
                      .append("accId", accId)
                      .append("reason", reason)
                      .toValue());
      int currentState = recorder.currentState.getStatus();
      if (currentState != CallState.STATE_DIALOG) {
        ALog.e(TAG, new ParameterMap("handleUserLeave").append("currentState", currentState).toValue());
        return;
      }
      terminal(
              recorder.callId,
              NEHangupReasonCode.NORMAL,
              reason == 0 ? NEHangupReasonCode.USER_RTC_LEAVE : NEHangupReasonCode.USER_RTC_DISCONNECTED,
              "user " + uid + " leave rtc channel with reason " + reason);
    });
  }

  /**
   * Ends the call whatever the state, with no check. terminal chooses cancel, reject or close from
   * the state, or sends nothing while idle.
   */
  private void handleDisconnected(int reason) {
    ALog.i(TAG, new ParameterMap("onDisconnect").append("reason", reason).toValue());
    // 表示本地用户断开连接
    terminal(
        recorder.callId,
        NEHangupReasonCode.NORMAL,
        NEHangupReasonCode.SELF_RTC_DISCONNECTED,
        "local rtc disconnected with reason code " + reason);
  }

  private void handleFirstVideoFrameDecoded(long uid) {
    ALog.i(
        TAG, new ParameterMap("onFirstVideoFrameDecoded").append("rtcUid", uid).toValue());
    // Stats are reported once both first-frame timings exist, so whichever frame arrives second
    // triggers the report.
    connectRateData.rtcVideoTimeEnd();
    connectRateData.firstVideoFrameTimeEnd();
    if (connectRateData.isRtcAudioTimeAvailable()) {
      EventReporter.reportCommonEvent(connectRateData);
    }
  }

  private void handleRtcFirstAudioFrameDecoded(long uid) {
    ALog.i(
        TAG, new ParameterMap("onFirstAudioFrameDecoded").append("rtcUid", uid).toValue());
    connectRateData.rtcAudioTimeEnd();
    connectRateData.firstAudioFrameTimeEnd();
    // In an audio call the first audio frame alone triggers the report; a video call also needs
    // the video timing.
    if (recorder.channelType().getValue() == NECallType.AUDIO
        || connectRateData.isRtcVideoTimeAvailable()) {
      EventReporter.reportCommonEvent(connectRateData);
    }
  }
}

/*
 * Runs one group call at a time as a small state machine over currentState and
 * currentGroupCallInfo, driven from two sides: public actions that send server requests through
 * NEGroupCallNetCore, and IM custom notifications parsed into GroupTypeMsg. Successful call,
 * accept and join responses join the RTC channel through the CallExtension. Hangups, failures,
 * timeouts and RTC errors all end in reset, which returns to IDLE, cancels the invite timer and
 * leaves the channel. init must run first: until configParam is set, each request-sending action
 * answers NOT_INIT_ERROR. Results go both to the per-call observer and to the NEGroupCallbackMgr
 * action listeners.
 */
package com.netease.yunxin.kit.call.group.internal;

import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.kit.call.NEResultObserver;
import com.netease.yunxin.kit.call.common.NECallExtensionMgr;
import com.netease.yunxin.kit.call.common.NECountDownTimer;
import com.netease.yunxin.kit.call.group.GroupCallHangupEvent;
import com.netease.yunxin.kit.call.group.GroupCallMember;
import com.netease.yunxin.kit.call.group.NEGroupCall;
import com.netease.yunxin.kit.call.group.NEGroupCallActionObserver;
import com.netease.yunxin.kit.call.group.NEGroupCallInfo;
import com.netease.yunxin.kit.call.group.NEGroupCallbackMgr;
import com.netease.yunxin.kit.call.group.NEGroupConstants.ActionId;
import com.netease.yunxin.kit.call.group.NEGroupConstants.ErrorCode;
import com.netease.yunxin.kit.call.group.NEGroupConstants.GroupCallState;
import com.netease.yunxin.kit.call.group.NEGroupConstants.HangupReason;
import com.netease.yunxin.kit.call.group.NEGroupConstants.PushMode;
import com.netease.yunxin.kit.call.group.NEGroupConstants.UserState;
import com.netease.yunxin.kit.call.group.NEGroupIncomingCallReceiver;
import com.netease.yunxin.kit.call.group.PushConfigProviderForGroup;
import com.netease.yunxin.kit.call.group.internal.net.NEGroupCallNetCore;
import com.netease.yunxin.kit.call.group.internal.net.request.BaseRequest;
import com.netease.yunxin.kit.call.group.internal.net.request.CallRequest;
import com.netease.yunxin.kit.call.group.internal.net.request.InviteRequest;
import com.netease.yunxin.kit.call.group.internal.net.request.JoinRequest;
import com.netease.yunxin.kit.call.group.internal.net.request.QueryCallInfoRequest;
import com.netease.yunxin.kit.call.group.internal.net.request.QueryMemberRequest;
import com.netease.yunxin.kit.call.group.internal.net.request.UpdateRequest;
import com.netease.yunxin.kit.call.group.internal.net.response.CallResponse;
import com.netease.yunxin.kit.call.group.internal.net.response.InviteResponse;
import com.netease.yunxin.kit.call.group.internal.net.response.JoinResponse;
import com.netease.yunxin.kit.call.group.internal.net.response.QueryCallInfoResponse;
import com.netease.yunxin.kit.call.group.internal.net.response.QueryMemberResponse;
import com.netease.yunxin.kit.call.group.internal.net.response.UpdateResponse;
import com.netease.yunxin.kit.call.group.param.GroupAcceptParam;
import com.netease.yunxin.kit.call.group.param.GroupCallParam;
import com.netease.yunxin.kit.call.group.param.GroupConfigParam;
import com.netease.yunxin.kit.call.group.param.GroupHangupParam;
import com.netease.yunxin.kit.call.group.param.GroupInviteParam;
import com.netease.yunxin.kit.call.group.param.GroupJoinParam;
import com.netease.yunxin.kit.call.group.param.GroupPushParam;
import com.netease.yunxin.kit.call.group.param.GroupQueryCallInfoParam;
import com.netease.yunxin.kit.call.group.param.GroupQueryMembersParam;
import com.netease.yunxin.kit.call.group.result.BaseActionResult;
import com.netease.yunxin.kit.call.group.result.GroupAcceptResult;
import com.netease.yunxin.kit.call.group.result.GroupCallResult;
import com.netease.yunxin.kit.call.group.result.GroupHangupResult;
import com.netease.yunxin.kit.call.group.result.GroupInviteResult;
import com.netease.yunxin.kit.call.group.result.GroupJoinResult;
import com.netease.yunxin.kit.call.group.result.GroupQueryCallInfoResult;
import com.netease.yunxin.kit.call.group.result.GroupQueryMembersResult;
import com.netease.yunxin.kit.call.p2p.NECallEngine;
import com.netease.yunxin.nertc.nertcvideocall.model.CallExtension;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcCallbackExTemp;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcCallbackProxyMgr;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.state.CallState;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Instance fields are read and written both from action callbacks and from the notification
 * observer. The class only ever holds a single call: a new invite while anything is held, or while
 * a point-to-point call is active, is answered with a busy reject.
 */
public final class NEGroupCallImpl extends NEGroupCall {

  private static final String TAG = "NEGroupCallImpl";

  // 0: 空闲；1: 收到邀请待接听；2: 呼叫/加入中；3: 通话中
  private int currentState = GroupCallState.IDLE;
  /**
   * Own IM account id, set by init and cleared by release. It goes into every request and is used
   * to find this user's entry in member lists.
   */
  private String currentAccId;
  /**
   * Own RTC uid from the config. It is sent in requests and used as the caller uid until the call
   * response supplies the server's value.
   */
  private long currentRtcUid;
  /**
   * The call held now, or null; reset nulls it together with setting IDLE. groupCall, groupJoin
   * and an accepted invite notification are the only places that create it.
   */
  private NEGroupCallInfo currentGroupCallInfo;
  /**
   * Non-null means initialized; checkParamFailed tests only this field. The call timeout and
   * rtcSafeMode for outgoing calls are read from it.
   */
  private GroupConfigParam configParam;
  /**
   * Optional source of push settings for outgoing invites; when null, getGroupPushParam builds a
   * default.
   */
  private PushConfigProviderForGroup pushConfigProviderForGroup;
  /**
   * Taken from NECallExtensionMgr at init and re-read at release. It performs the RTC join and
   * leave steps and the call-out, receive and reset-state actions.
   */
  private CallExtension extension;
  // 收到邀请时 extension 尚未就绪，接听时需补做接听动作
  private boolean isCalledByInvitor = false;
  /**
   * No-answer timer for incoming invitations. It is started when an invite is accepted locally as
   * INVITED, and cancelled by an accept response, by onTick once the state becomes ON_THE_CALL or
   * IDLE, and by reset.
   */
  private final NECountDownTimer timer = new NECountDownTimer();

  /**
   * Registered with the RTC callback proxy in init and removed in release; it turns RTC
   * disconnects and failed joins into hangups of the held call.
   */
  private final NERtcCallbackExTemp callbackExTemp =
      new NERtcCallbackExTemp() {

        @Override
        public void onDisconnect(int reason) {
          ALog.d(TAG, "onDisconnect code is " + reason);
          // A disconnect only matters during a call; handleHangup then tells listeners and resets
          // locally, without sending a leave request to the server.
          if (currentState != GroupCallState.ON_THE_CALL) {
            ALog.w(TAG, "onDisconnect state error.");
            // 当前状态不是通话中，不处理
            return;
          }
          GroupCallHangupEvent hangupEvent = new GroupCallHangupEvent(currentGroupCallInfo.callId);
          hangupEvent.reason = "disconnect rtc by code " + reason;
          handleHangup(hangupEvent);
        }

        @Override
        public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
          ALog.d(TAG, "onJoinChannel");
          // A join result can arrive after a hangup has already reset the call, so the callback is
          // ignored when nothing is held.
          if (currentState == GroupCallState.IDLE || currentGroupCallInfo == null) {
            ALog.w(TAG, "onJoinChannel state error.");
            return;
          }
          // Any nonzero join result leaves the call. force is true, so hangupInner picks LEAVE for
          // CALL_OUT or ON_THE_CALL and REJECT otherwise, and it never answers STATE_ERROR. The
          // observer is null, so only the action listeners hear the result.
          if (result != 0) {
            GroupHangupParam hangupParam =
                new GroupHangupParam(currentGroupCallInfo.callId, "join rtc failed.");
            hangupInner(hangupParam, null, true);
          }
        }
      };

  /**
   * Registered in preInit. Notifications whose content GroupTypeMsg cannot parse are dropped
   * before any state is touched.
   */
  private final Observer<CustomNotification> observerForNotification =
      (notification) -> {
        if (notification == null) {
          return;
        }
        GroupTypeMsg typeMsg = handleMsgFromIM(notification.getContent());
        if (typeMsg == null) {
          return;
        }
        updateAndNotifyOuter(typeMsg);
      };

  @Override
  public void init(GroupConfigParam param) {
    ALog.dApi(TAG, new ParameterMap("init").append("param", param));
    configParam = param;
    // Without an rtcExtension in the param, whatever extension the manager already holds is used.
    if (param.rtcExtension != null) {
      NECallExtensionMgr.getInstance().setCallExtension(param.rtcExtension);
    }
    extension = NECallExtensionMgr.getInstance().getCallExtension();
    preInit();
    NERtcCallbackProxyMgr.getInstance().addCallback(callbackExTemp);
    currentAccId = param.currentUserAccId;
    currentRtcUid = param.currentUserRtcUid;
    BaseRequest.appKey = param.appKey;
    BaseRequest.currentUserAccId = param.currentUserAccId;
  }

  @Override
  public void preInit() {
    Log.d(TAG, new ParameterMap("preInit").toValue());
    ALog.dApi(TAG, new ParameterMap("preInit"));
    try {
      NIMClient.getService(MsgServiceObserve.class)
          .observeCustomNotification(observerForNotification, true);
      Log.d(TAG, "preInit executed successfully.");
      ALog.d(TAG, "preInit executed successfully.");
    } catch (Throwable t) {
      Log.e(TAG, "preInit error with " + t);
      ALog.e(TAG, "preInit error with " + t);
    }
  }

  @Override
  public void release() {
    ALog.dApi(TAG, new ParameterMap("release"));
    reset();

    currentAccId = null;
    currentRtcUid = 0;
    BaseRequest.appKey = null;
    BaseRequest.currentUserAccId = null;

    NIMClient.getService(MsgServiceObserve.class)
        .observeCustomNotification(observerForNotification, false);

    NERtcCallbackProxyMgr.getInstance().removeCallback(callbackExTemp);
    extension = NECallExtensionMgr.getInstance().getCallExtension();
    configParam = null;
    setPushConfigProviderForGroup(null);
  }

  /**
   * Builds the push content from the user's own nickname, or from the fallback word when no user
   * info is found; a nickname N gives "N邀请你参加多人通话". The nickname is read by currentAccId, so init
   * must have run.
   */
  private GroupPushParam getGroupPushParam(NEGroupCallInfo info) {
    ALog.d(TAG, "getGroupPushParam");
    String defaultPushContent = "对方";
    NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(currentAccId);
    if (userInfo != null) {
      defaultPushContent = userInfo.getName();
    }
    defaultPushContent = defaultPushContent + "邀请你参加多人通话";
    if (pushConfigProviderForGroup != null) {
      ALog.d(TAG, "getGroupPushParam - provider");
      GroupPushParam param = pushConfigProviderForGroup.providePushConfig(info);
      // A provider must return a non-null param. An unset or empty content falls back to the
      // default invite text.
      if (TextUtils.isEmpty(param.pushContent)) {
        param.pushContent = defaultPushContent;
      }
      return param;
    } else {
      // With no provider, push is ON with the default text and both remaining fields null.
      return new GroupPushParam(PushMode.ON, defaultPushContent, null, null);
    }
  }

  @Override
  public void groupCall(GroupCallParam param, NEResultObserver<GroupCallResult> observer) {
    ALog.dApi(
        TAG,
        new ParameterMap("groupCall")
            .append("param", param)
            .append("observer", observer)
            .append("currentState", currentState));
    Objects.requireNonNull(param);
    Objects.requireNonNull(param.calleeList);
    if (checkParamFailed()) {
      ALog.e(TAG, "NEGroup was not init.");
      observer.onResult(
          new GroupCallResult(
              200,
              ErrorCode.NOT_INIT_ERROR,
              param.callId,
              currentRtcUid,
              System.currentTimeMillis()));
      return;
    }
    if (currentState != GroupCallState.IDLE) {
      notifyResult(
          ActionId.CALL,
          observer,
          new GroupCallResult(
              200,
              ErrorCode.STATE_ERROR,
              param.callId,
              currentRtcUid,
              System.currentTimeMillis()));
      return;
    }
    // The state is IDLE here, but reset still cancels the timer and runs the extension's leave and
    // reset steps before the new call starts.
    reset();
    extension.doCallOutAction();
    // CALL_OUT is set before the request goes out, so a second groupCall, or a groupJoin, made
    // while it is in flight gets STATE_ERROR.
    currentState = GroupCallState.CALL_OUT;
    currentGroupCallInfo = new NEGroupCallInfo();
    currentGroupCallInfo.callId = param.callId;
    currentGroupCallInfo.groupId = param.groupId;
    currentGroupCallInfo.groupType = param.groupType;
    currentGroupCallInfo.joinMode = param.joinMode;
    currentGroupCallInfo.inviteMode = param.inviteMode;
    currentGroupCallInfo.extraInfo = param.extraInfo;
    currentGroupCallInfo.callerAccId = currentAccId;
    // The caller entry uses the local RTC uid for now; callees are added by account id only, their
    // uids unknown until member updates arrive.
    currentGroupCallInfo.appendOrUpdateCaller(currentRtcUid, UserState.JOINED);
    for (String calleeAccId : param.calleeList) {
      currentGroupCallInfo.memberList.add(new GroupCallMember(calleeAccId));
    }
    CallRequest request =
        new CallRequest(
            param.callId,
            currentAccId,
            currentRtcUid,
            param.calleeList,
            param.extraInfo,
            configParam.timeout);
    request.inviteMode = param.inviteMode;
    request.joinMode = param.joinMode;
    request.groupId = param.groupId;
    request.groupType = param.groupType;
    request.rtcSafeMode = configParam.rtcSafeMode;
    // The push param sees the call info as built so far, with the callId from the param rather
    // than from the server.
    request.pushParam = getGroupPushParam(currentGroupCallInfo);
    NEGroupCallNetCore.sendRequest(
        request,
        CallResponse.class,
        response -> {
          ALog.d(TAG, "groupCall result. " + response);
          // The state is set before the success check; every failure path below goes through
          // notifyResultFailed, whose reset puts it back to IDLE.
          currentState = GroupCallState.ON_THE_CALL;
          GroupCallResult result =
              new GroupCallResult(
                  response.code,
                  response.dataCode,
                  response.callId,
                  response.callerRtcUid,
                  response.startTimestamp);
          if (!response.isSuccessfull()) {
            notifyResultFailed(ActionId.CALL, observer, result, null, null);
            return;
          }
          // A hangup or incoming event may have reset the call while the request was in flight,
          // leaving no info to fill.
          if (currentGroupCallInfo == null) {
            notifyResultFailed(
                ActionId.CALL, observer, result, null, ErrorCode.GROUP_CALL_INFO_EMPTY);
            return;
          }
          // The server's callId and caller uid replace the local values, so later notifications
          // filtered by callId match the server's id.
          currentGroupCallInfo.callId = response.callId;
          currentGroupCallInfo.appendOrUpdateCaller(
              response.callerRtcUid, UserState.JOINED);
          currentGroupCallInfo.startTimestamp = response.startTimestamp;
          currentGroupCallInfo.inviteTimestamp = response.startTimestamp;
          // An empty channel name from the server falls back to the callId; the caller joins with
          // the uid the server returned.
          int resultCode =
              toJoinRtc(
                  response.rtcToken,
                  TextUtils.isEmpty(response.rtcChannelName)
                      ? response.callId
                      : response.rtcChannelName,
                  response.callerRtcUid);
          // A nonzero code r becomes the result's sdkCode, with dataCode JOIN_RTC_FAILED;
          // notifyResultFailed then resets the local call.
          if (resultCode != 0) {
            ALog.e(TAG, "groupCall result, join rtc error. " + resultCode);
            notifyResultFailed(
                ActionId.CALL, observer, result, resultCode, ErrorCode.JOIN_RTC_FAILED);
          } else {
            notifyResult(ActionId.CALL, observer, result);
          }
        });
  }

  @Override
  public void groupHangup(GroupHangupParam param, NEResultObserver<GroupHangupResult> observer) {
    ALog.dApi(
        TAG,
        new ParameterMap("groupHangup")
            .append("param", param)
            .append("observer", observer)
            .append("currentState", currentState));
    Objects.requireNonNull(param);
    if (checkParamFailed()) {
      ALog.e(TAG, "NEGroup was not init.");
      observer.onResult(
          new GroupHangupResult(
              200,
              ErrorCode.NOT_INIT_ERROR,
              param.callId,
              "NEGroup was not init."));
      return;
    }
    hangupInner(param, observer, false);
  }

  /**
   * Picks the server operation from the state: LEAVE for CALL_OUT or ON_THE_CALL on the held call,
   * and REJECT while INVITED. The INVITED check does not look at the callId, so a busy reply sent
   * while INVITED also rejects.
   */
  private void hangupInner(
      GroupHangupParam param, NEResultObserver<GroupHangupResult> observer, boolean force) {
    String operate = null;
    // A forced reply to a call other than the one held (busy) rejects it whatever the state.
    boolean otherCall = force && currentGroupCallInfo != null
        && !TextUtils.equals(param.callId, currentGroupCallInfo.callId);
    if (!otherCall && (currentState == GroupCallState.ON_THE_CALL
        || currentState == GroupCallState.CALL_OUT)) {
      operate = GroupUpdateState.LEAVE;
    } else if (currentState == GroupCallState.INVITED) {
      operate = GroupUpdateState.REJECT;
    }
    if (operate == null && !force) {
      ALog.w(TAG, "groupHangup state error.");
      notifyResult(
          ActionId.HANGUP,
          observer,
          new GroupHangupResult(
              200,
              ErrorCode.STATE_ERROR,
              param.callId,
              param.reason));
      return;
    }
    // This line is reached only when force is set and the state is idle or the call is another
    // one. The server is still told to reject, which busy replies depend on.
    if (operate == null) {
      operate = GroupUpdateState.REJECT;
    }
    // For a busy reply, param.callId is the incoming call's id, not the held one.
    UpdateRequest request =
        new UpdateRequest(param.callId, currentAccId, currentRtcUid, operate, param.reason);
    // The callback only reports; local state has already been reset below by the time it runs,
    // whether the request succeeds or not.
    NEGroupCallNetCore.sendRequest(
        request,
        UpdateResponse.class,
        response -> {
          ALog.d(
              TAG,
              "groupHangup result. "
                  + response
                  + ", callId is "
                  + param.callId);
          notifyResult(
              ActionId.HANGUP,
              observer,
              new GroupHangupResult(
                  response.code,
                  response.dataCode,
                  param.callId,
                  param.reason));
        });
    // Only a hangup of the held call resets it. Example: on the call A, an invite for B arrives,
    // and REJECT is sent for B while A stays untouched. With nothing held, as in a busy reply
    // caused by a point-to-point call, nothing is reset.
    if (currentGroupCallInfo != null && TextUtils.equals(param.callId, currentGroupCallInfo.callId)) {
      reset();
    }
  }

  @Override
  public void groupAccept(GroupAcceptParam param, NEResultObserver<GroupAcceptResult> observer) {
    ALog.dApi(
        TAG,
        new ParameterMap("groupAccept")
            .append("param", param)
            .append("observer", observer)
            .append("currentState", currentState));
    Objects.requireNonNull(param);
    if (checkParamFailed()) {
      ALog.e(TAG, "NEGroup was not init.");
      observer.onResult(
          new GroupAcceptResult(
              200,
              ErrorCode.NOT_INIT_ERROR,
              param.callId,
              null));
      return;
    }
    UpdateRequest request =
        new UpdateRequest(
            param.callId,
            currentAccId,
            currentRtcUid,
            GroupUpdateState.ACCEPT,
            null);
    // 收到邀请时 extension 未就绪，则在接听时补做接听动作
    if (isCalledByInvitor) {
      extension.doReceiveCallAction();
      isCalledByInvitor = false;
    }
    // Accept uses the same update request as hangup, with the ACCEPT operation and no reason.
    NEGroupCallNetCore.sendRequest(
        request,
        UpdateResponse.class,
        response -> {
          ALog.d(TAG, "groupAccept result. " + response);
          // The no-answer timer stops as soon as any accept response arrives, before its outcome
          // is checked.
          timer.cancel();

          GroupAcceptResult result =
              new GroupAcceptResult(
                  response.code, response.dataCode, response.callId, currentGroupCallInfo);
          // The state is checked when the response arrives, not before sending. The accept request
          // goes out whatever the state is; a hangup or timeout while it is in flight, or an
          // earlier accept that already connected the call, makes this fail with 30001. The call
          // held now is left as it is.
          if (currentState != GroupCallState.INVITED) {
            result.dataCode = ErrorCode.STATE_ERROR;
            notifyResult(ActionId.ACCEPT, observer, result);
            return;
          }
          if (currentGroupCallInfo == null) {
            notifyResultFailed(
                ActionId.ACCEPT, observer, result, null, ErrorCode.GROUP_CALL_INFO_EMPTY);
            return;
          }
          if (!response.isSuccessfull()) {
            notifyResultFailed(ActionId.ACCEPT, observer, result, null, null);
            return;
          }
          // On success the server's member list, when present, replaces the local one. The user's
          // own RTC uid is then looked up there by account id rather than taken from
          // currentRtcUid.
          currentState = GroupCallState.ON_THE_CALL;
          currentGroupCallInfo.callId = response.callId;
          if (response.userList != null) {
            currentGroupCallInfo.memberList = response.userList;
          }
          currentGroupCallInfo.appendOrUpdateCaller(
              response.callerRtcUid, UserState.JOINED);
          currentGroupCallInfo.startTimestamp = response.startTimestamp;
          // Unlike groupCall, the channel name is passed exactly as the server gave it, with no
          // fallback to the callId.
          int resultCode =
              toJoinRtc(
                  response.rtcToken,
                  response.rtcChannelName,
                  currentGroupCallInfo.getRtcUidByAccId(currentAccId));
          if (resultCode != 0) {
            notifyResultFailed(
                ActionId.ACCEPT, observer, result, resultCode, ErrorCode.JOIN_RTC_FAILED);
            return;
          }
          notifyResult(ActionId.ACCEPT, observer, result);
        });
  }

  /**
   * Brackets the extension's join with its before and after hooks and returns the join code
   * unchanged; callers treat 0 as success and anything else as a failed join.
   */
  private int toJoinRtc(String rtcToken, String rtcChannelName, long rtcUid) {
    ALog.d(
        TAG,
        new ParameterMap("toJoinRtc")
            .append("token", rtcToken)
            .append("channelName", rtcChannelName)
            .append("uid", rtcUid)
            .toValue());
    extension.beforeJoinChannel();
    int resultCode = extension.toJoinChannel(rtcToken, rtcChannelName, rtcUid);
    extension.afterJoinChannel();
    ALog.d(TAG, new ParameterMap("toJoinRtc").append("result code", resultCode).toValue());
    return resultCode;
  }

  @Override
  public void groupInvite(GroupInviteParam param, NEResultObserver<GroupInviteResult> observer) {
    ALog.dApi(
        TAG,
        new ParameterMap("groupInvite")
            .append("param", param)
            .append("observer", observer)
            .append("currentState", currentState));
    if (checkParamFailed()) {
      ALog.e(TAG, "NEGroup was not init.");
      observer.onResult(
          new GroupInviteResult(
              200, ErrorCode.NOT_INIT_ERROR, param.callId));
      return;
    }
    if (currentGroupCallInfo == null) {
      notifyResult(
          ActionId.INVITE,
          observer,
          new GroupInviteResult(
              200,
              ErrorCode.GROUP_CALL_INFO_EMPTY,
              param.callId));
      return;
    } else {
      if (!TextUtils.equals(currentGroupCallInfo.callId, param.callId)) {
        notifyResult(
            ActionId.INVITE,
            observer,
            new GroupInviteResult(
                200,
                ErrorCode.INVITE_WITH_WRONG_CALL_ID,
                param.callId));
        return;
      }
    }
    // These checks come after param.callId has already been read above.
    Objects.requireNonNull(param);
    Objects.requireNonNull(param.calleeList);
    InviteRequest request = new InviteRequest(param.callId, currentAccId, param.calleeList);
    NEGroupCallNetCore.sendRequest(
        request,
        InviteResponse.class,
        response -> {
          ALog.d(TAG, "groupInvite result. " + response);
          GroupInviteResult inviteResult =
              new GroupInviteResult(response.code, response.dataCode, param.callId);
          notifyResult(ActionId.INVITE, observer, inviteResult);
        });
  }

  @Override
  public void groupJoin(GroupJoinParam param, NEResultObserver<GroupJoinResult> observer) {
    ALog.dApi(
        TAG,
        new ParameterMap("groupJoin")
            .append("param", param)
            .append("observer", observer)
            .append("currentState", currentState));
    Objects.requireNonNull(param);
    if (checkParamFailed()) {
      ALog.e(TAG, "NEGroup was not init.");
      observer.onResult(
          new GroupJoinResult(
              200, ErrorCode.NOT_INIT_ERROR, param.callId, null));
      return;
    }
    if (currentGroupCallInfo != null || currentState != GroupCallState.IDLE) {
      notifyResult(
          ActionId.JOIN, observer, new GroupJoinResult(
              200, ErrorCode.STATE_ERROR, param.callId, null));
      return;
    }
    currentState = GroupCallState.CALL_OUT;
    currentGroupCallInfo = new NEGroupCallInfo();

    extension.doReceiveCallAction();
    JoinRequest request = new JoinRequest(param.callId, currentAccId, currentRtcUid);
    NEGroupCallNetCore.sendRequest(
        request,
        JoinResponse.class,
        response -> {
          ALog.d(TAG, "groupJoin result. " + response);
          GroupJoinResult result =
              new GroupJoinResult(
                  response.code, response.dataCode, response.callId, currentGroupCallInfo);
          if (currentGroupCallInfo == null) {
            notifyResultFailed(
                ActionId.JOIN, observer, result, null, ErrorCode.GROUP_CALL_INFO_EMPTY);
            return;
          }

          if (!response.isSuccessfull()) {
            notifyResultFailed(ActionId.JOIN, observer, result, null, null);
            return;
          }
          // All call details come from the join response, since a joiner has no invite to copy
          // them from.
          currentState = GroupCallState.ON_THE_CALL;
          currentGroupCallInfo.callId = response.callId;
          currentGroupCallInfo.callerAccId = response.callerAccId;
          if (response.userList != null) {
            currentGroupCallInfo.memberList = response.userList;
          }
          currentGroupCallInfo.appendOrUpdateCaller(
              response.callerRtcUid, UserState.JOINED);
          currentGroupCallInfo.extraInfo = response.extraInfo;
          currentGroupCallInfo.inviteMode = response.inviteMode;
          currentGroupCallInfo.joinMode = response.joinMode;
          currentGroupCallInfo.startTimestamp = response.startTimestamp;

          // The invite time is the local clock at join, not a server value.
          currentGroupCallInfo.inviteTimestamp = System.currentTimeMillis();
          currentGroupCallInfo.rtcChannelName = response.rtcChannelName;
          currentGroupCallInfo.groupType = response.groupType;
          currentGroupCallInfo.groupId = response.groupId;
          // The user's own RTC uid is found in the server's member list by account id.
          int resultCode =
              toJoinRtc(
                  response.rtcToken,
                  response.rtcChannelName,
                  currentGroupCallInfo.getRtcUidByAccId(currentAccId));
          if (resultCode != 0) {
            notifyResultFailed(
                ActionId.JOIN, observer, result, resultCode, ErrorCode.JOIN_RTC_FAILED);
            return;
          }
          notifyResult(ActionId.JOIN, observer, result);
        });
  }

  @Override
  public void groupQueryCallInfo(GroupQueryCallInfoParam param, NEResultObserver<GroupQueryCallInfoResult> observer) {
    ALog.dApi(
        TAG,
        new ParameterMap("groupQueryCallInfo")
            .append("param", param)
            .append("observer", observer)
            .append("currentState", currentState));
    Objects.requireNonNull(param);
    if (checkParamFailed()) {
      ALog.e(TAG, "NEGroup was not init.");
      observer.onResult(
          new GroupQueryCallInfoResult(
              200, ErrorCode.NOT_INIT_ERROR, param.callId, null));
      return;
    }
    QueryCallInfoRequest request = new QueryCallInfoRequest(param.callId, currentAccId);
    NEGroupCallNetCore.sendRequest(
        request,
        QueryCallInfoResponse.class,
        response -> {
          ALog.d(TAG, "groupQueryCallInfo result. " + response);
          if (!response.isSuccessfull()) {
            notifyResult(
                ActionId.QUERY_INFO,
                observer,
                new GroupQueryCallInfoResult(response.code, response.dataCode, response.callId, null));
            return;
          }
          // A fresh info object is returned, filled with only the fields this response carries;
          // group id, type and channel name are left unset.
          NEGroupCallInfo groupCallInfo = new NEGroupCallInfo();
          groupCallInfo.callerAccId = response.callerAccId;
          groupCallInfo.callId = response.callId;
          groupCallInfo.joinMode = response.joinMode;
          groupCallInfo.inviteMode = response.inviteMode;
          groupCallInfo.startTimestamp = response.startTimestamp;
          groupCallInfo.extraInfo = response.extraInfo;
          groupCallInfo.timeout = response.timeout;
          notifyResult(
              ActionId.QUERY_INFO,
              observer,
              new GroupQueryCallInfoResult(response.code, response.dataCode, response.callId, groupCallInfo));
        });
  }

  @Override
  public void groupQueryMembers(GroupQueryMembersParam param, NEResultObserver<GroupQueryMembersResult> observer) {
    ALog.dApi(
        TAG,
        new ParameterMap("groupQueryMembers")
            .append("param", param)
            .append("observer", observer)
            .append("currentState", currentState));
    if (checkParamFailed()) {
      ALog.e(TAG, "NEGroup was not init.");
      observer.onResult(
          new GroupQueryMembersResult(
              200, ErrorCode.NOT_INIT_ERROR, param.callId, null, null));
      return;
    }
    QueryMemberRequest request = new QueryMemberRequest(param.callId, currentAccId);
    NEGroupCallNetCore.sendRequest(
        request,
        QueryMemberResponse.class,
        response -> {
          ALog.d(TAG, "groupQueryMembers result. " + response);
          if (!response.isSuccessfull()) {
            notifyResult(
                ActionId.QUERY_MEMBERS,
                observer,
                new GroupQueryMembersResult(
                    response.code,
                    response.dataCode,
                    param.callId,
                    null,
                    null));
            return;
          }
          // The caller's entry is as the server reports it, which is not necessarily the current
          // user.
          GroupCallMember caller =
              new GroupCallMember(response.callerAccId, response.callerRtcUid);
          caller.state = response.callerState;
          notifyResult(
              ActionId.QUERY_MEMBERS,
              observer,
              new GroupQueryMembersResult(
                  response.code,
                  response.dataCode,
                  response.callId,
                  caller,
                  response.userList));
        });
  }

  @Override
  public void configGroupIncomingReceiver(NEGroupIncomingCallReceiver receiver, boolean enable) {
    ALog.dApi(
        TAG,
        new ParameterMap("configGroupIncomingReceiver")
            .append("receiver", receiver)
            .append("register", enable)
            .append("currentState", currentState));
    if (enable) {
      NEGroupCallbackMgr.instance().addIncomingCallReceiver(receiver);
    } else {
      NEGroupCallbackMgr.instance().removeIncomingCallReceiver(receiver);
    }
  }

  @Override
  public void configGroupActionObserver(NEGroupCallActionObserver observer, boolean enable) {
    ALog.dApi(
        TAG,
        new ParameterMap("configGroupActionObserver")
            .append("observer", observer)
            .append("register", enable)
            .append("currentState", currentState));
    if (enable) {
      NEGroupCallbackMgr.instance().addCallActionObserver(observer);
    } else {
      NEGroupCallbackMgr.instance().removeCallActionObserver(observer);
    }
  }

  @Override
  public NEGroupCallInfo currentGroupCallInfo() {
    ALog.dApi(
        TAG,
        new ParameterMap("currentGroupCallInfo")
            .append("currentGroupCallInfo", currentGroupCallInfo)
            .append("currentState", currentState));
    return currentGroupCallInfo;
  }

  @Override
  public boolean ifMsgFromKit(CustomNotification notification) {
    if (notification == null || TextUtils.isEmpty(notification.getContent())) {
      return false;
    }
    return GroupTypeMsg.ifMsgFromKit(notification.getContent());
  }

  @Override
  public void setPushConfigProviderForGroup(PushConfigProviderForGroup provider) {
    ALog.dApi(TAG, new ParameterMap("setPushConfigProviderForGroup").append("provider", provider));
    pushConfigProviderForGroup = provider;
  }

  /**
   * Returns null when parsing fails, which makes the notification observer drop the message.
   */
  private GroupTypeMsg handleMsgFromIM(String content) {
    GroupTypeMsg msg = new GroupTypeMsg();
    if (!msg.parse(content)) {
      return null;
    }
    return msg;
  }

  /**
   * Handles the three notification kinds: a new invite, a member update and a close. Everything
   * but an invite must carry the held callId. Invites pass through expiry, duplicate and busy
   * checks before the state becomes INVITED.
   */
  private void updateAndNotifyOuter(GroupTypeMsg typeMsg) {
    ALog.d(
        TAG,
        new ParameterMap("updateAndNotifyOuter")
            .append("typeMsg", typeMsg)
            .append("currentState", currentState)
            .append("currentGroupCallInfo", currentGroupCallInfo)
            .toValue());
    if (checkParamFailed()) {
      ALog.e(TAG, "NEGroup was not init.");
      return;
    }
    if (typeMsg == null) return;
    // 消息类型 1: 邀请；2: 成员变更；3: 挂断
    if (typeMsg.type != GroupTypeMsg.TYPE_CALL
        && (currentGroupCallInfo == null
            || !TextUtils.equals(typeMsg.callId, currentGroupCallInfo.callId))) {
      // 当前会话梗概为null，或者invite邀请之外的消息里面的callId不同，过滤掉
      ALog.w(TAG, "filter");
      return;
    }
    if (typeMsg.type == GroupTypeMsg.TYPE_CALL) {
      NEGroupCallInfo callInfo = typeMsg.toNEGroupCallInfo();
      // timeout is in seconds and inviteTimestamp in milliseconds. With timeout 30, an invite sent
      // at T and read at T+31000 gives 31000 > 30000, so it is dropped silently.
      if (System.currentTimeMillis() - callInfo.inviteTimestamp > callInfo.timeout * 1000L) {
        ALog.w(TAG, "The invitation was timeout.");
        return;
      }
      if (currentGroupCallInfo != null
          && TextUtils.equals(currentGroupCallInfo.callId, typeMsg.callId)) {
        ALog.w(TAG, "filter repeated invite msg.");
        return;
      }
      // 本地已有群呼或点对点通话时，以忙线拒绝
      if (currentState != GroupCallState.IDLE
          || NECallEngine.sharedInstance().getCallInfo().callStatus != CallState.STATE_IDLE) {
        // The busy reply leaves any held call untouched; hangupInner only resets when the callId
        // matches the held one, and here it never does.
        GroupHangupParam hangupParam =
            new GroupHangupParam(
                typeMsg.callId, HangupReason.BUSY);
        hangupInner(hangupParam, null, true);
        return;
      }
      if (extension != null) {
        extension.doReceiveCallAction();
      } else {
        // extension 未就绪，先记录，接听时再执行
        isCalledByInvitor = true;
      }
      currentGroupCallInfo = callInfo;
      currentState = GroupCallState.INVITED;
      // 启动无应答计时器
      timer.start(
          callInfo.callId,
          currentGroupCallInfo.timeout * 1000L,
          new NECountDownTimer.TimerNotify() {
            @Override
            public void onTick(String callId, long millisUntilFinished) {
              if (currentState == GroupCallState.ON_THE_CALL
                  || currentState == GroupCallState.IDLE) {
                timer.cancel();
              }
            }

            @Override
            public void onFinish() {
              GroupCallHangupEvent hangupEvent =
                  new GroupCallHangupEvent(currentGroupCallInfo.callId);
              hangupEvent.reason = HangupReason.TIMEOUT;
              handleHangup(hangupEvent);
            }
          });
      // 通知被叫收到邀请
      NEGroupCallbackMgr.instance().onReceiveGroupInvitation(currentGroupCallInfo);
    } else if (typeMsg.type == GroupTypeMsg.TYPE_MEMBER_UPDATED
        && currentGroupCallInfo != null
        && currentState != GroupCallState.IDLE) {
      // An empty or missing user list ends processing before any state change or listener call.
      List<GroupCallMember> memberList = typeMsg.toUpdateUserList();
      if (memberList == null || memberList.isEmpty()) {
        ALog.w(TAG, "Receive onMemberChanged notification, but the userList is null or empty.");
        return;
      }

      GroupCallMember self = null;
      // The user's own entry is found with indexOf against a member built from the own account id
      // alone.
      int index = memberList.indexOf(new GroupCallMember(currentAccId));
      if (index >= 0) {
        self = memberList.get(index);
      }
      // 本地状态更新
      if (self != null) {
        // While still invited or calling out, the own entry turning JOINED ends the local session
        // as PEER_ACCEPT and LEAVING ends it as PEER_REJECT. An own entry whose reason is TIMEOUT
        // skips this block.
        if (currentState != GroupCallState.ON_THE_CALL
            && !TextUtils.equals(self.reason, HangupReason.TIMEOUT)) {
          if (self.state == UserState.JOINED) {
            GroupCallHangupEvent hangupEvent = new GroupCallHangupEvent(typeMsg.callId);
            hangupEvent.reason = HangupReason.PEER_ACCEPT;
            handleHangup(hangupEvent);
            return;
          }
          if (self.state == UserState.LEAVING) {
            GroupCallHangupEvent hangupEvent = new GroupCallHangupEvent(typeMsg.callId);
            hangupEvent.reason = HangupReason.PEER_REJECT;
            handleHangup(hangupEvent);
            return;
          }
        }
        // On the call, or with a TIMEOUT reason, an own LEAVING entry ends the session with the
        // reason the server gave.
        if (self.state == UserState.LEAVING) {
          GroupCallHangupEvent hangupEvent = new GroupCallHangupEvent(typeMsg.callId);
          hangupEvent.reason = self.reason;
          handleHangup(hangupEvent);
          return;
        }
      }

      // memberList 过滤ignore
      List<GroupCallMember> ignoreList = new ArrayList<>();
      // The merge runs only when a local member list exists and is non-empty. currentList is a
      // snapshot, so the index lookups stay valid while memberList is changed in the loop.
      if (currentGroupCallInfo.memberList != null && !currentGroupCallInfo.memberList.isEmpty()) {
        List<GroupCallMember> currentList = new ArrayList<>(currentGroupCallInfo.memberList);
        for (GroupCallMember member : memberList) {
          // JOIN_WAIT_RTC entries are neither merged nor reported.
          if (member.state == UserState.JOIN_WAIT_RTC) {
            ignoreList.add(member);
            continue;
          }

          int indexCur = currentList.indexOf(member);
          // Example: local [A, B], update [B JOINED, C JOIN_WAIT_RTC, D LEAVING] updates B in
          // place, skips C and removes D, so listeners get [B, D]. A LEAVING member not in the
          // list reaches the removal branch, where there is nothing to remove.
          if (indexCur < 0 && member.state != UserState.LEAVING) {
            currentGroupCallInfo.memberList.add(member);
          } else {
            if (member.state == UserState.LEAVING) {
              currentGroupCallInfo.memberList.remove(member);
            } else {
              // Known entries are updated in place rather than replaced, so references held
              // elsewhere see the new state, uid, action and reason.
              GroupCallMember known = currentList.get(indexCur);
              known.state = member.state;
              known.uid = member.uid;
              known.action = member.action;
              known.reason = member.reason;
            }
          }
        }
      }
      // Ignored entries are taken out of the update list itself; when nothing remains, listeners
      // are not called.
      memberList.removeAll(ignoreList);
      if (memberList.isEmpty()) {
        return;
      }

      NEGroupCallbackMgr.instance().onMemberChanged(typeMsg.callId, memberList);
    } else if (typeMsg.type == GroupTypeMsg.TYPE_CLOSE) {
      // A close notification for the held call is reported and reset locally; no request is sent
      // back.
      handleHangup(typeMsg.toHangupEvent());
    }
  }

  /**
   * Listeners run before reset, so during the callback currentGroupCallInfo() still returns the
   * ending call. No server request is made here.
   */
  private void handleHangup(GroupCallHangupEvent hangupEvent) {
    ALog.d(TAG, new ParameterMap("handleHangup").append("event", hangupEvent).toValue());
    NEGroupCallbackMgr.instance().onGroupCallHangup(hangupEvent);
    reset();
  }

  /**
   * Listeners hear first, then the observer, which may be null. Unlike notifyResultFailed, this
   * never resets the held call.
   */
  private <T extends BaseActionResult> void notifyResult(
      int action, NEResultObserver<T> observer, T result) {
    ALog.d(
        TAG,
        new ParameterMap("notifyResult").append("observer", observer).append("result", result).toValue());
    NEGroupCallbackMgr.instance().onLocalAction(action, result);
    if (observer != null) {
      observer.onResult(result);
    }
  }

  /**
   * Overrides the codes only when given, so nulls keep the server's codes. It then notifies like
   * notifyResult and resets, so every call, accept or join failure drops the held call and leaves
   * the channel.
   */
  private <T extends BaseActionResult> void notifyResultFailed(
      int action, NEResultObserver<T> observer, T result, Integer overrideSdk, Integer overrideDataCode) {
    ALog.w(
        TAG,
        new ParameterMap("notifyResultFailed").append("observer",observer).append("result",result).append("sdkCode", overrideSdk).append("dataCode",overrideDataCode).toValue());
    if (result != null) {
      if (overrideSdk != null) {
        result.sdkCode = overrideSdk;
      }
      if (overrideDataCode != null) {
        result.dataCode = overrideDataCode;
      }
    }
    NEGroupCallbackMgr.instance().onLocalAction(action, result);
    if (observer != null) {
      observer.onResult(result);
    }
    reset();
  }

  /**
   * True before init and after release, the only times configParam is null.
   */
  private boolean checkParamFailed() {
    if (configParam == null) {
      return true;
    }
    return false;
  }

  /**
   * State and info are cleared before the extension is touched, so they end up cleared even if a
   * step throws. A throw from timer.cancel skips the extension steps. The steps run in order:
   * before-leave, leave, after-leave, then reset call state.
   */
  private void reset() {
    ALog.d(TAG, "reset");
    currentState = GroupCallState.IDLE;
    currentGroupCallInfo = null;
    try {
      timer.cancel();
      if (extension != null) {
        ALog.d(TAG, "toLeaveChannel and resetCallState");
        extension.beforeLeaveChannel();
        extension.toLeaveChannel();
        extension.afterLeaveChannel();
        extension.doResetCallStateAction();
      }
    } catch (Throwable t) {
      ALog.e(TAG, "reset error by extension." + t);
    }
  }
}

/*
 * Adapts the older NERTCVideoCall interface onto the NECallEngine singleton, so the old API drives
 * the newer call engine. Most public methods log their arguments and then forward to the engine,
 * converting parameters and results between the two models. setupAppKey configures the engine and
 * registers a WrapperCallKitDelegate that passes engine events into the shared delegateManager.
 * Delegates added through addDelegate live in that manager, and call, accept, reject, hangup and
 * cancel report their local actions there before any caller callback runs. Push text for outgoing
 * calls comes from a PushConfigProvider when one is set, otherwise from default text, and the
 * payload JSON is turned into nested maps and lists. The class is a lazily created singleton, and
 * destroy tears down the engine and drops the instance so the next sharedInstance starts fresh.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import android.content.Context;
import android.text.TextUtils;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.kit.call.common.NECallExtensionMgr;
import com.netease.yunxin.kit.call.p2p.NECallEngine;
import com.netease.yunxin.kit.call.p2p.model.NECallConfig;
import com.netease.yunxin.kit.call.p2p.model.NECallInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallPushConfig;
import com.netease.yunxin.kit.call.p2p.model.NESetupConfig;
import com.netease.yunxin.kit.call.p2p.param.NECallParam;
import com.netease.yunxin.kit.call.p2p.param.NEHangupParam;
import com.netease.yunxin.kit.call.p2p.param.NESwitchParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.InvitedInfo;
import com.netease.yunxin.nertc.nertcvideocall.bean.SingleCallParam;
import com.netease.yunxin.nertc.nertcvideocall.model.CallExtension;
import com.netease.yunxin.nertc.nertcvideocall.model.CallLocalAction;
import com.netease.yunxin.nertc.nertcvideocall.model.CallOrderListener;
import com.netease.yunxin.nertc.nertcvideocall.model.JoinChannelCallBack;
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCCallingDelegate;
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCVideoCall;
import com.netease.yunxin.nertc.nertcvideocall.model.PushConfigProvider;
import com.netease.yunxin.nertc.nertcvideocall.model.VideoCallOptions;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERTCInternalDelegateManager;
import com.netease.yunxin.nertc.nertcvideocall.utils.InfoFilterUtils;
import com.netease.yunxin.nertc.nertcvideocall.utils.ReflectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NERTCVideoCallImpl extends NERTCVideoCall {

  private static final String TAG = "NERTCVideoCallImpl";

  /**
   * Set by sharedInstance and cleared by destroy, so a later sharedInstance builds a new object
   * with empty delegate and listener state.
   */
  private static NERTCVideoCallImpl instance;

  /**
   * Consulted on every outgoing call; when null, call() falls back to built-in push title and
   * content.
   */
  private PushConfigProvider pushConfigProvider;

  /**
   * Shared with each WrapperCallKitDelegate, so delegates added before or after setupAppKey all
   * receive engine events; every call, accept, reject, hangup and cancel result is also reported
   * here as a local action.
   */
  private final NERTCInternalDelegateManager delegateManager = new NERTCInternalDelegateManager();

  /**
   * Null until setupAppKey; replaced on each setup and detached from the engine on destroy.
   */
  private WrapperCallKitDelegate wrapperCallKitDelegate;

  /**
   * Built by setCallOrderListener and also the holder from which getCallOrderListener reads the
   * listener.
   */
  private WrapperRecordProvider wrapperRecordProvider;

  /**
   * Taken from the options in setupAppKey and read only when setCallOrderListener builds its
   * wrapper, so it stays true unless setup runs first.
   */
  private boolean enableOrder = true;

  private NERTCVideoCallImpl() {
  }

  /**
   * Synchronized so two threads calling at once cannot each create an instance.
   */
  public static synchronized NERTCVideoCallImpl sharedInstance() {
    if (instance == null) {
      instance = new NERTCVideoCallImpl();
    }
    return instance;
  }

  /**
   * The wrapper delegate is detached before the engine is destroyed, then local references are
   * dropped; delegates added through addDelegate are cleared and must be added again on a new
   * instance.
   */
  public void destroy() {
    ALog.iApi(TAG, new ParameterMap("destroy"));
    NECallEngine.sharedInstance().removeCallDelegate(wrapperCallKitDelegate);
    NECallEngine.sharedInstance().destroy();
    wrapperCallKitDelegate = null;
    wrapperRecordProvider = null;
    delegateManager.clear();
    instance = null;
  }

  @Override
  public int getCurrentState() {
    ALog.iApi(TAG, new ParameterMap("getCurrentState"));
    // Reads the status from the engine's current call info; no call state is kept in this class.
    return NECallEngine.sharedInstance().getCallInfo().callStatus;
  }

  @Override public void setupAppKey(Context context, String appKey, VideoCallOptions options) {
    ALog.iApi(TAG, new ParameterMap("setupAppKey").append("context", context)
        .append("appKey", InfoFilterUtils.subInfo(appKey)).append("option", options));
    // Both options and the extension returned by NECallExtensionMgr are dereferenced without
    // checks, so options must be non-null and an extension must be registered before this runs.
    NESetupConfig config =
        new NESetupConfig.Builder(appKey).currentUserRtcUid(options.currentUserRtcUId)
            .rtcOption(options.rtcOption)
            .enableAutoJoinSignalChannel(options.enableAutoJoinWhenCalled)
            .initRtcMode(NECallExtensionMgr.getInstance().getCallExtension().getInitRtcMode())
            .enableJoinRtcWhenCall(NECallExtensionMgr.getInstance().getCallExtension().isJoinRtcWhenCall())
            .build();
    NECallEngine.sharedInstance().setup(context, config);
    // An order wrapper built earlier keeps the value it was created with; only the next
    // setCallOrderListener picks this up.
    enableOrder = options.enableOrder;
    // A fresh wrapper is built on every setup; the one of an earlier setup is removed first, so
    // callbacks do not come twice.
    NECallEngine.sharedInstance().removeCallDelegate(wrapperCallKitDelegate);
    // The wrapper gets the same delegateManager every time, so the app's delegates survive
    // repeated setups.
    wrapperCallKitDelegate = new WrapperCallKitDelegate(delegateManager);
    wrapperCallKitDelegate.init();
    NECallEngine.sharedInstance().addCallDelegate(wrapperCallKitDelegate);
  }

  /**
   * Forwards straight to the engine implementation; the cast requires the engine singleton to be
   * an NECallEngineImpl, otherwise a ClassCastException is thrown.
   */
  @Override public void preInit(String appKey, boolean enableAutoJoinWhenCalled, String accId, long rtcUId) {
    ALog.iApi(TAG, new ParameterMap("preInit").append("enableAutoJoinWhenCalled", enableAutoJoinWhenCalled).append("accId",accId).append("rtcUId",rtcUId));
    ((NECallEngineImpl)NECallEngine.sharedInstance()).preInit(appKey,enableAutoJoinWhenCalled,accId,rtcUId);
  }

  @Override public void addDelegate(NERTCCallingDelegate delegate) {
    ALog.iApi(TAG, new ParameterMap("addDelegate").append("delegate", delegate));
    delegateManager.addCallback(delegate);
  }

  @Override public void removeDelegate(NERTCCallingDelegate delegate) {
    ALog.iApi(TAG, new ParameterMap("removeDelegate").append("delegate", delegate));
    delegateManager.removeCallback(delegate);
  }

  @Override public void setupRemoteView(NERtcVideoView videoRender, String accountId) {
    ALog.iApi(TAG, new ParameterMap("setupRemoteView").append("videoRender", videoRender)
        .append("userId", accountId));
    // A null view skips styling and is still forwarded to the engine unchanged.
    if (videoRender != null) {
      videoRender.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_BALANCED);
    }
    NECallEngine.sharedInstance().setupRemoteView(videoRender);
  }

  @Override public void setupLocalView(NERtcVideoView videoRender) {
    ALog.iApi(TAG, new ParameterMap("setupLocalView").append("videoRender", videoRender));
    if (videoRender != null) {
      // Puts the local surface above other media surfaces, so it stays visible when drawn over the
      // remote view.
      videoRender.setZOrderMediaOverlay(true);
      videoRender.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_BALANCED);
    }
    NECallEngine.sharedInstance().setupLocalView(videoRender);
  }

  @Override public void setAudioMute(boolean mute,String userId) {
    ALog.iApi(TAG, new ParameterMap("setAudioMute").append("mute", mute).append("userId",userId));
    CallExtension callExtension = NECallExtensionMgr.getInstance().getCallExtension();
    // Without an extension the call does nothing. The flag is inverted because the extension
    // subscribes: mute=true unsubscribes the given account's remote audio and mute=false
    // subscribes it again. userId is an account id mapped to the RTC uid of the current call, and
    // the local microphone is not touched (see muteLocalAudio).
    if(callExtension!=null){
      callExtension.subscribeRemoteAudioStream(NECallEngine.sharedInstance().getCallInfo().getUidByAccId(userId)
          ,!mute);
    }
  }

  @Override public void switchCallType(ChannelType channelType, int state, RequestCallback<Void> requestCallback) {
    ALog.iApi(TAG, new ParameterMap("switchCallType").append("type", channelType)
        .append("state", state).append("callback", requestCallback));
    // The state is passed through as given.
    NESwitchParam switchParam = new NESwitchParam(channelType.getValue(),state);
    NECallEngine.sharedInstance().switchCallType(switchParam, result -> {
      // A null callback discards the result; success is reported with a null value, failure with
      // only the result code.
      if(requestCallback==null){
        return;
      }
      if(result.isSuccessful()){
        requestCallback.onSuccess(null);
      } else {
        requestCallback.onFailed(result.code);
      }
    });
  }

  @Override
  public void call(String userId, ChannelType channelType, String extraInfo,
      JoinChannelCallBack joinChannelCallBack) {
    ALog.iApi(TAG, new ParameterMap("call").append("userId", userId).append("type", channelType)
        .append("extraInfo", extraInfo).append("joinChannelCallBack", joinChannelCallBack));
    // Delegates to the SingleCallParam overload, leaving the last two fields of the param null.
    final SingleCallParam singleCallParam =
        new SingleCallParam(userId, channelType, extraInfo, null, null);
    call(singleCallParam, joinChannelCallBack);
  }

  @Override
  public void call(String userId, ChannelType channelType, String extraInfo, String globalExtraCopy,
      JoinChannelCallBack joinChannelCallBack) {
    ALog.iApi(TAG,
        new ParameterMap("call").append("userId", userId).append("type", channelType).append(
            "extraInfo", extraInfo).append("globalExtraCopy", globalExtraCopy)
            .append("joinChannelCallBack", joinChannelCallBack));
    // Same as the overload above but carries globalExtraCopy into the request.
    final SingleCallParam singleCallParam =
        new SingleCallParam(userId, channelType, extraInfo, globalExtraCopy, null);
    call(singleCallParam, joinChannelCallBack);
  }

  @Override public void call(SingleCallParam singleCallParam, JoinChannelCallBack joinChannelCallBack) {
    ALog.iApi(TAG, new ParameterMap("call").append("param", singleCallParam).append("joinChannelCallBack", joinChannelCallBack));
    NECallInfo callInfo = NECallEngine.sharedInstance().getCallInfo();
    SignallingPushConfig signallingPushConfig;
    // The provider receives an InvitedInfo built from the current account, call type, extra info,
    // engine version and channel name, and the config it returns is used as is.
    if(pushConfigProvider != null){
      InvitedInfo invitedInfo = new InvitedInfo(callInfo.currentAccId, callInfo.currentAccId, "", null,
          new ArrayList<>(),0,null,singleCallParam.channelType.getValue(),
          singleCallParam.extraInfo, NECallEngine.getVersion(),singleCallParam.rtcChannelName);
      signallingPushConfig = pushConfigProvider.providePushConfig(invitedInfo);
    } else {
      // The default push text uses the caller's display name, or a generic term for the other
      // party when no user info is returned. Example: a video call from a user named X gives title
      // 视频聊天 and content X邀请你加入视频聊天.
      NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(callInfo.currentAccId);
      String caller = userInfo == null ? "对方" : userInfo.getName();
      String title;
      String content;
      if(singleCallParam.channelType == ChannelType.AUDIO){
        content = caller + "邀请你加入语音聊天";
        title = "语音聊天";

      } else {
        content = caller + "邀请你加入视频聊天";
        title = "视频聊天";
      }
      // needPush is true, so the default config always asks for a push.
      signallingPushConfig = new SignallingPushConfig(true,title,content);
    }
    // The signalling push config is repacked into NECallPushConfig, and its payload string is
    // parsed by getMapFromJsonString, so a non-JSON payload arrives as a map with the single key
    // ext.
    NECallParam param = new NECallParam.Builder(singleCallParam.calledUserAccId).callType(singleCallParam.channelType.getValue()).rtcChannelName(singleCallParam.rtcChannelName).pushConfig(new NECallPushConfig(signallingPushConfig.needPush(),
        signallingPushConfig.getPushTitle(),signallingPushConfig.getPushContent(),getMapFromJsonString(signallingPushConfig.getPushPayload()))).globalExtraCopy(singleCallParam.globalExtraCopy).extraInfo(singleCallParam.extraInfo).build();
   NECallEngine.sharedInstance().call(param, result -> {
     // The local action is reported to delegates first, whether or not the caller passed a
     // callback.
     delegateManager.onLocalAction(CallLocalAction.ACTION_CALL, result.code);
      if(joinChannelCallBack == null){
        return;
      }
      if(result.isSuccessful()){
        // On success the caller gets imInfo.fullInfo from the engine's recorder, which again needs
        // the engine to be NECallEngineImpl.
        joinChannelCallBack.onJoinChannel(((NECallEngineImpl) NECallEngine.sharedInstance()).getRecorder().imInfo.fullInfo);
      } else {
        joinChannelCallBack.onJoinFail(result.msg, result.code);
      }
    });
  }

  @Override public void accept(JoinChannelCallBack joinChannelCallBack) {
    ALog.iApi(TAG, new ParameterMap("accept").append("joinChannelCallBack", joinChannelCallBack));
    NECallEngine.sharedInstance().accept(
        result -> {
          // Same result handling as call(), reported to delegates as ACTION_ACCEPT.
          delegateManager.onLocalAction(CallLocalAction.ACTION_ACCEPT,result.code);
          if(joinChannelCallBack == null){
            return;
          }
          if(result.isSuccessful()){
            joinChannelCallBack.onJoinChannel(((NECallEngineImpl) NECallEngine.sharedInstance()).getRecorder().imInfo.fullInfo);
          } else {
            joinChannelCallBack.onJoinFail(result.msg, result.code);
          }
        }
    );
  }

  @Override public void reject(RequestCallback<Void> requestCallback) {
    ALog.iApi(TAG, new ParameterMap("reject").append("callback", requestCallback));
    // Rejecting an incoming invite is sent as a hangup with a default param; only the reported
    // ACTION_REJECT tells it apart from cancel().
    NEHangupParam neHangupParam = new NEHangupParam();
    NECallEngine.sharedInstance().hangup(neHangupParam, result -> {
      delegateManager.onLocalAction(CallLocalAction.ACTION_REJECT,result.code);
      if(requestCallback == null){
        return;
      }
      if(result.isSuccessful()){
        requestCallback.onSuccess(null);
      } else {
        requestCallback.onFailed(result.code);
      }
    });
  }

  @Override public void hangup(String rtcChannelName, int state,
      RequestCallback<Void> requestCallback) {
    ALog.iApi(TAG, new ParameterMap("hangup").append("channelId", rtcChannelName)
        .append("reason", state).append("callback", requestCallback));
    NEHangupParam neHangupParam = new NEHangupParam(rtcChannelName);
    // A state of 0 keeps the param's default reason; any other value is written in. If writing it
    // fails, only an error is logged and the hangup still goes ahead.
    if (state != 0) {
      // the reason code is written into the param by reflection
      if (!ReflectUtils.setFiledToInstance(neHangupParam,NEHangupParam.REFLECT_NAME_CODE,state)) {
        ALog.e(TAG, "hangup set reason failed");
      }
    }
    NECallEngine.sharedInstance().hangup(neHangupParam, result -> {
      delegateManager.onLocalAction(CallLocalAction.ACTION_HANGUP,result.code);
      if(requestCallback == null){
        return;
      }
      if(result.isSuccessful()){
        requestCallback.onSuccess(null);
      } else {
        requestCallback.onFailed(result.code);
      }
    });
  }

  @Override public void hangup(String channelId, RequestCallback<Void> requestCallback) {
    ALog.iApi(TAG, new ParameterMap("hangup").append("channelId", channelId).append("callback",requestCallback));
    // Passes null as the second constructor argument and sets no reason code, unlike the overload
    // above.
    NEHangupParam neHangupParam = new NEHangupParam(channelId,null);
    NECallEngine.sharedInstance().hangup(neHangupParam, result -> {
      delegateManager.onLocalAction(CallLocalAction.ACTION_HANGUP,result.code);
      if(requestCallback == null){
        return;
      }
      if(result.isSuccessful()){
        requestCallback.onSuccess(null);
      } else {
        requestCallback.onFailed(result.code);
      }
    });
  }

  @Override public void cancel(RequestCallback<Void> requestCallback) {
    ALog.iApi(TAG, new ParameterMap("cancel").append("callback",requestCallback));
    // Same engine request as reject(); the only difference is the ACTION_CANCEL reported to
    // delegates.
    NEHangupParam neHangupParam = new NEHangupParam();
    NECallEngine.sharedInstance().hangup(neHangupParam,result -> {
      delegateManager.onLocalAction(CallLocalAction.ACTION_CANCEL,result.code);
      if(requestCallback == null){
        return;
      }
      if(result.isSuccessful()){
        requestCallback.onSuccess(null);
      } else {
        requestCallback.onFailed(result.code);
      }
    });
  }

  @Override public void enableLocalVideo(boolean state) {
    ALog.iApi(TAG, new ParameterMap("enableLocalVideo").append("enable", state));
    NECallEngine.sharedInstance().enableLocalVideo(state);
  }

  @Override public void switchCamera() {
    ALog.iApi(TAG, new ParameterMap("switchCamera"));
    NECallEngine.sharedInstance().switchCamera();
  }

  @Override public void muteLocalAudio(boolean mute) {
    ALog.iApi(TAG, new ParameterMap("muteLocalAudio").append("isMute", mute));
    NECallEngine.sharedInstance().muteLocalAudio(mute);
  }

  @Override public void muteLocalVideo(boolean mute) {
    ALog.iApi(TAG, new ParameterMap("muteLocalVideo").append("isMute", mute));
    NECallEngine.sharedInstance().muteLocalVideo(mute);
  }

  @Override public void setTimeOut(long timeOut) {
    ALog.iApi(TAG, new ParameterMap("setTimeOut").append("timeout", timeOut));
    NECallEngine.sharedInstance().setTimeout(timeOut);
  }

  @Override public void setPushConfigProvider(PushConfigProvider pushConfigProvider) {
    ALog.iApi(TAG, new ParameterMap("setPushConfigProvider").append("provider", pushConfigProvider));
    // Read at each call(), so a change applies from the next outgoing call, and null brings back
    // the default push text.
    this.pushConfigProvider = pushConfigProvider;
  }

  @Override public void setCallExtension(CallExtension extension) {
    ALog.iApi(TAG, new ParameterMap("setCallExtension").append("extension", extension));
    // The extension is global: setupAppKey reads its RTC settings and setAudioMute goes through
    // it, so set it before setupAppKey.
    NECallExtensionMgr.getInstance().setCallExtension(extension);
  }

  @Override public String getAccIdByRtcUid(long uId) {
    ALog.iApi(TAG, new ParameterMap("getAccIdByRtcUid").append("rtcUid", uId));
    // The mapping comes from the current call info, so results depend on the call in progress.
    return NECallEngine.sharedInstance().getCallInfo().getAccIdByUid(uId);
  }

  @Override public long getRtcUidByAccId(String accId) {
    ALog.iApi(TAG, new ParameterMap("getRtcUidByAccId").append("accId", accId));
    return NECallEngine.sharedInstance().getCallInfo().getUidByAccId(accId);
  }

  @Override public void setCallOrderListener(CallOrderListener callOrderListener) {
    ALog.iApi(TAG, new ParameterMap("setCallOrderListener").append("callOrderListener", callOrderListener));
    // Each call replaces the previous provider in the engine; enableOrder is captured now, so
    // setupAppKey must run first for its option to apply.
    wrapperRecordProvider = new WrapperRecordProvider(enableOrder,callOrderListener);
    NECallEngine.sharedInstance().setCallRecordProvider(wrapperRecordProvider);
  }

  @Override public CallOrderListener getCallOrderListener() {
    ALog.iApi(TAG, new ParameterMap("getCallOrderListener"));
    // Null until setCallOrderListener has run, and again after destroy.
    if(wrapperRecordProvider != null){
      return wrapperRecordProvider.callOrderListener;
    }
    return null;
  }

  @Override public boolean isEnableAutoJoinWhenCalled() {
    ALog.iApi(TAG, new ParameterMap("isEnableAutoJoinWhenCalled"));
    // Reads the engine recorder's config field directly; the setter below writes the same field
    // without running setup again.
    return ((NECallEngineImpl)NECallEngine.sharedInstance()).getRecorder().configInfo.enableAutoJoinWhenCalled;
  }

  @Override public void enableAutoJoinWhenCalled(boolean enable) {
    ALog.iApi(TAG, new ParameterMap("enableAutoJoinWhenCalled").append("enable", enable));
    ((NECallEngineImpl)NECallEngine.sharedInstance()).getRecorder().configInfo.enableAutoJoinWhenCalled = enable;
  }

  @Override public void enableSwitchCallTypeConfirm(boolean open2VideoConfirmEnable,
      boolean open2AudioConfirmEnable) {
    ALog.iApi(TAG, new ParameterMap("enableSwitchCallTypeConfirm").append("audio2Video", open2VideoConfirmEnable)
        .append("video2Audio", open2AudioConfirmEnable));
    NECallConfig callConfig = NECallEngine.sharedInstance().getCallConfig();
    // A new config is built instead of changing the current one: enableOffline is carried over and
    // only the two confirm flags change. Example: current offline=true with arguments (true,
    // false) gives (true, true, false).
    NECallConfig newConfig = new NECallConfig(callConfig.enableOffline, open2VideoConfirmEnable,
        open2AudioConfirmEnable);
    NECallEngine.sharedInstance().setCallConfig(newConfig);
  }

  /**
   * Turns a push payload string into a map for NECallPushConfig: null or empty input gives null, a
   * JSON object gives its nested map, and anything unparsable gives a one-entry map under ext.
   */
  private static Map<String, Object> getMapFromJsonString(String jsonString) {
    if (TextUtils.isEmpty(jsonString)) {
      return null;
    }
    Map<String, Object> map;
    try {
      map = recursiveParseJsonObject(new JSONObject(jsonString));
      if (map != null) {
        // The returned value is fixed before the finally block runs, so the reassignment there
        // does not change what is returned for a parsed payload.
        return map;
      }
    } catch (Throwable e) {
      ALog.e("");
    } finally {
      // fallback: wrap the raw payload when it is not a parsable JSON object
      map = new HashMap<>(1);
      map.put("ext", jsonString);
    }
    return map;
  }

  /**
   * Converts a JSON object depth-first into HashMaps and Lists, storing scalar values, including
   * JSONObject.NULL, as get returns them. Example: {a:[1,{b:2}]} becomes {a=[1, {b=2}]}. Key order
   * is not kept.
   */
  private static Map<String, Object> recursiveParseJsonObject(JSONObject jsonObject)
      throws JSONException {
    if (jsonObject == null) {
      return null;
    }
    Map<String, Object> map = new HashMap<>(jsonObject.length());
    Iterator<String> itr = jsonObject.keys();
    while (itr.hasNext()) {
      String key = itr.next();
      Object object = jsonObject.get(key);
      if (object instanceof JSONArray) {
        map.put(key, recursiveParseJsonArray((JSONArray) object));
      } else if (object instanceof JSONObject) {
        map.put(key, recursiveParseJsonObject((JSONObject) object));
      } else {
        map.put(key, object);
      }
    }
    return map;
  }

  /**
   * Array counterpart of the object parser: element order is kept, nested arrays become nested
   * lists and nested objects become maps.
   */
  private static List<Object> recursiveParseJsonArray(JSONArray jsonArray)
      throws JSONException {
    if (jsonArray == null) {
      return null;
    }
    List<Object> list = new ArrayList<>(jsonArray.length());
    for (int i = 0; i < jsonArray.length(); i++) {
      Object object = jsonArray.get(i);
      if (object instanceof JSONArray) {
        list.add(recursiveParseJsonArray((JSONArray) object));
      } else if (object instanceof JSONObject) {
        list.add(recursiveParseJsonObject((JSONObject) object));
      } else {
        list.add(object);
      }
    }
    return list;
  }
}

/*
 * Bridges a uni-app JavaScript layer to the NetEase IM SDK and the CallKit UI. JS calls
 * initConfig, which reads options into fields, configures the IM client and chains into initSDK.
 * The lifecycle observer answers that call and, if an account is already logged in, runs
 * initCallKit; login does the same after an IM login. initCallKit builds CallKit once, copies
 * feature flags into the Settings singleton and registers a delegate that forwards call events to
 * JS as global events. logout destroys CallKit and clears the init flag, so the next login builds
 * it again.
 */
package com.netease.yunxin.kit.call.dcloud;

import static com.netease.yunxin.kit.call.dcloud.Constant.*;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.lifecycle.SdkLifecycleObserver;
import com.netease.yunxin.kit.call.p2p.NECallEngine;
import com.netease.yunxin.kit.call.p2p.model.NECallEndInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallEngineDelegate;
import com.netease.yunxin.kit.call.p2p.model.NECallInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallTypeChangeInfo;
import com.netease.yunxin.kit.call.p2p.model.NEInviteInfo;
import com.netease.yunxin.nertc.ui.CallKitUI;
import com.netease.yunxin.nertc.ui.CallKitUIOptions;
import com.netease.yunxin.nertc.ui.NECallUILanguage;
import com.netease.yunxin.nertc.ui.base.CallParam;
import com.netease.yunxin.nertc.ui.service.DefaultIncomingCallEx;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.Map;

public class CallKitAPIModule extends UniModule {
  public final String TAG = "CallKitAPIModule";
  /**
   * Guards initCallKit so CallKit is built only once; it is set at the end of a build and cleared
   * by logout.
   */
  public boolean isCallKitInit = false;
  /**
   * Set by initSDK and answered later by initCompleteObserver, so a second initSDK call before the
   * result arrives replaces the first caller's callback.
   */
  private UniJSCallback initCallback;
  /**
   * Filled by initConfig, or by the JS initCallKit when it passes appKey; login refuses to run
   * while it is empty.
   */
  private String appKey;
  /**
   * Passed to CallKit as the current user's RTC uid; fastjson getLongValue gives 0 for an absent
   * key, so an initConfig without rtcUid resets it to 0.
   */
  private long rtcUid = 0L;
  /**
   * Language code from initConfig, mapped to a CallKit language in initCallKit.
   */
  private String mLanguage;
  /**
   * These defaults stay when initConfig omits a flag; initCallKit passes the two confirm flags to
   * CallKit options and the other five to Settings.
   */
  private boolean audio2VideoConfirm = false;
  private boolean video2AudioConfirm = false;
  private boolean enableFloatingWindow = false;
  private boolean enableAutoFloatingWindowWhenHome = false;
  private boolean enableForegroundService = false;
  private boolean enableAudio2Video = true;
  private boolean enableVideo2Audio = true;
  /**
   * Overwritten by every toCallPage call (null when the key is absent) and applied to the call
   * only when non-empty.
   */
  private String rtcChannelName;

  /**
   * Reads all options, then configures the IM client with appKey and chains straight into initSDK.
   * The final result reaches callback either from initCompleteObserver or from one of the error
   * paths here.
   */
  @UniJSMethod(uiThread = true)
  public void initConfig(JSONObject jsonObject, UniJSCallback callback) {
    Log.i(TAG, "initConfig");
    String account = null;
    String token = null;
    // A single try block: if one getter throws, every field after it keeps its earlier value, and
    // account/token stay null. A missing flag keeps its current value.
    try {
      appKey = jsonObject.getString(KEY_APP_KEY);
      mLanguage = jsonObject.getString(KEY_LANGUAGE);
      enableFloatingWindow =
          getBoolean(jsonObject, KEY_ENABLE_FLOATING_WINDOW, enableFloatingWindow);
      enableAutoFloatingWindowWhenHome =
          getBoolean(
              jsonObject,
              KEY_ENABLE_AUTO_FLOATING_WINDOW_WHEN_HOME,
              enableAutoFloatingWindowWhenHome);
      enableForegroundService =
          getBoolean(jsonObject, KEY_ENABLE_FOREGROUND_SERVICE, enableForegroundService);
      enableAudio2Video = getBoolean(jsonObject, KEY_ENABLE_AUDIO2_VIDEO, enableAudio2Video);
      enableVideo2Audio = getBoolean(jsonObject, KEY_ENABLE_VIDEO2_AUDIO, enableVideo2Audio);
      audio2VideoConfirm =
          getBoolean(jsonObject, KEY_ENABLE_AUDIO2_VIDEO_CONFIRM, audio2VideoConfirm);
      video2AudioConfirm =
          getBoolean(jsonObject, KEY_ENABLE_VIDEO2_AUDIO_CONFIRM, video2AudioConfirm);
      rtcUid = jsonObject.getLongValue(KEY_RTC_UID);
      account = jsonObject.getString(KEY_ACCOUNT);
      token = jsonObject.getString(KEY_TOKEN);
    } catch (Exception e) {
      Log.e(TAG, "initConfig exception e = " + e.getMessage());
    }
    if (TextUtils.isEmpty(appKey)) {
      Log.e(TAG, "appKey is empty");
      invokeCallback(callback, ERROR_CODE_UNKNOW, "appKey is empty");
      return;
    }

    // 如果提供了account和token，进行im登录
    try {
      LoginInfo loginInfo = null;
      if (!TextUtils.isEmpty(account)) {
        // Only account decides whether login info is passed, and token may still be null; with a
        // null loginInfo the client is configured without a login.
        loginInfo = new LoginInfo(account, token, appKey);
      }
      SDKOptions options = new SDKOptions();
      options.appKey = appKey;
      options.disableAwake = true;
      // sdk初始化
      NIMClient.config(
          mUniSDKInstance.getContext().getApplicationContext(), loginInfo, options);
      // initSDK takes over callback, so no success is sent from here; success arrives only through
      // initCompleteObserver.
      initSDK(jsonObject, callback);
    } catch (Exception e) {
      Log.e(TAG, "init exception e = " + e.getMessage());
      invokeCallback(callback, ERROR_CODE_UNKNOW, "init exception e = " + e.getMessage());
    }
  }

  /**
   * Stores callback for initCompleteObserver, then starts the IM SDK. The observer is registered
   * first with false and then with true, which removes any earlier registration of the same
   * observer before adding it, so repeated calls keep one registration.
   */
  @UniJSMethod(uiThread = true)
  public void initSDK(JSONObject jsonObject, UniJSCallback callback) {
    Log.i(TAG, "initSDK");
    initCallback = callback;
    NIMClient.initSDK();
    NIMClient.getService(SdkLifecycleObserver.class)
        .observeMainProcessInitCompleteResult(initCompleteObserver, false);
    NIMClient.getService(SdkLifecycleObserver.class)
        .observeMainProcessInitCompleteResult(initCompleteObserver, true);
  }

  /**
   * Requires appKey from initConfig. When an account is already logged in, it only makes sure
   * CallKit is built and reports success, ignoring the account and token passed in.
   */
  @UniJSMethod(uiThread = true)
  public void login(JSONObject jsonObject, UniJSCallback callback) {
    Log.i(TAG, "login");
    String account = jsonObject.getString(KEY_ACCOUNT);
    String token = jsonObject.getString(KEY_TOKEN);
    // sdk appkey未设置
    if (TextUtils.isEmpty(appKey)) {
      invokeCallback(callback, ERROR_CODE_UNKNOW, "appKey is empty, please initConfig first");
      return;
    }
    // current = null 未登录
    if (!TextUtils.isEmpty(NIMClient.getCurrentAccount())) {
      // 登录流程，初始化callkit
      initCallKit(mUniSDKInstance.getContext(), appKey, NIMClient.getCurrentAccount());
      invokeCallback(
          callback, ERROR_CODE_SUCCESS, "already login, account is " + NIMClient.getCurrentAccount());
      return;
    }

    // sdk未登录
    LoginInfo loginInfo = new LoginInfo(account, token, appKey);
    // sdk登录
    NIMClient.getService(AuthService.class)
        .login(loginInfo)
        .setCallback(
            new RequestCallback<LoginInfo>() {
              @Override
              public void onSuccess(LoginInfo param) {
                // im登录成功
                // 登录流程，初始化callkit
                initCallKit(mUniSDKInstance.getContext(), appKey, param.getAccount());
                Map<String, Object> data = new HashMap<>();
                // The success payload becomes {code: 200, message: "", loginInfo: param}.
                data.put("loginInfo", param);
                invokeCallback(callback, ERROR_CODE_SUCCESS, "", data);
              }

              // The SDK's own code is forwarded instead of ERROR_CODE_UNKNOW, so JS may see codes
              // other than 200 and -1.
              @Override
              public void onFailed(int code) {
                // im登录失败
                invokeCallback(callback, code, "failed code is " + code);
              }

              @Override
              public void onException(Throwable exception) {
                // im登录异常
                invokeCallback(callback, ERROR_CODE_UNKNOW, "exception is " + exception.getMessage());
              }
            });
  }

  /**
   * JS entry point. It overwrites appKey and rtcUid when JS passes them; a failed read still calls
   * initCallKit with whatever values are held.
   */
  @UniJSMethod(uiThread = true)
  public void initCallKit(JSONObject options) {
    Log.i(TAG, "initCallKit by js");
    String account = null;
    try {
      account = options.getString(KEY_ACCOUNT);
      if (options.containsKey(KEY_APP_KEY)) appKey = options.getString(KEY_APP_KEY);
      if (options.containsKey(KEY_RTC_UID)) rtcUid = options.getLongValue(KEY_RTC_UID);
    } catch (Exception e) {
      Log.e(TAG, "initCallKit exception e = " + e.getMessage());
    }
    Log.d(TAG, "js initCallKit, account is " + account);
    // A null account only shows in the logs, because the inner initCallKit uses account for
    // logging alone.
    initCallKit(mUniSDKInstance.getContext(), appKey, account);
  }

  /**
   * Builds CallKit until logout: it re-adds the call delegate, maps mLanguage, passes the module
   * fields into CallKitUIOptions, and copies five feature flags into Settings. The appKey argument
   * goes to CallKit, not the field; the account argument is only logged.
   */
  public void initCallKit(Context context, String appKey, String account) {
    Log.i(TAG, "initCallKit, account is " + account);
    if (isCallKitInit) {
      // callkit已初始化
      Log.d(TAG, "initCallKit, has init");
      return;
    }
    // callkit 国际化类型选择
    NECallUILanguage language = NECallUILanguage.AUTO;
    if (mLanguage != null) {
      // Example: "zh" gives ZH_HANS, while "fr" or a null mLanguage keeps AUTO.
      switch (mLanguage) {
        case "en":
          language = NECallUILanguage.EN;
          break;
        case "zh":
          language = NECallUILanguage.ZH_HANS;
          break;
      }
    }
    // 初始化CallKit
    // Callkit通话事件监听，当account登录时添加
    NECallEngine.sharedInstance().removeCallDelegate(callEngineDelegate);
    NECallEngine.sharedInstance().addCallDelegate(callEngineDelegate);
    CallKitUI.init(
        context,
        new CallKitUIOptions.Builder()
            .currentUserRtcUId(rtcUid)
            .rtcAppKey(appKey)
            .audio2VideoConfirm(audio2VideoConfirm)
            .video2AudioConfirm(video2AudioConfirm)
            .incomingCallEx(
                new DefaultIncomingCallEx() {
                  @Override
                  public boolean onIncomingCall(NEInviteInfo invitedInfo) {
                    Log.d(TAG, "onIncomingCall, invitedInfo is " + invitedInfo);
                    // Uses the uni-app instance context read when the call arrives, not the
                    // context passed to initCallKit.
                    mUniSDKInstance.getContext().startActivity(toCallIntent(invitedInfo));
                    generateNotificationAndNotify(invitedInfo);
                    return true;
                  }
                })
            .p2pVideoActivity(CustomP2PCallActivity.class)
            .userInfoHelper(new CustomUserInfoHelper())
            .p2pAudioActivity(CustomP2PCallActivity.class)
            .language(language)
            .channel(REPORT_DATA_CHANNEL)
            .framework(REPORT_DATA_FRAMEWORK)
            .build());
    // Settings are written after CallKitUI.init; the activity reads them only when a call screen
    // opens, so this order is enough.
    Settings.getInstance().setEnableFloatingWindow(enableFloatingWindow);
    Settings.getInstance().setEnableAutoFloatingWindowWhenHome(enableAutoFloatingWindowWhenHome);
    Settings.getInstance().setEnableForegroundService(enableForegroundService);
    Settings.getInstance().setEnableAudio2Video(enableAudio2Video);
    Settings.getInstance().setEnableVideo2Audio(enableVideo2Audio);
    // Callkit业务初始化完成
    isCallKitInit = true;
    Log.d(TAG, "initCallKit, init success.");
  }

  /**
   * Logs out of IM and destroys CallKit without waiting for a result, then clears isCallKitInit so
   * the next login or init builds CallKit again. It reports success unless one of the calls
   * throws.
   */
  @UniJSMethod(uiThread = true)
  public void logout(JSONObject jsonObject, UniJSCallback callback) {
    Log.i(TAG, "logout success.");
    // sdk登出
    NIMClient.getService(AuthService.class).logout();
    // callkit 登出
    CallKitUI.destroy();
    isCallKitInit = false;
    invokeCallback(callback, ERROR_CODE_SUCCESS, "success");
  }

  /**
   * Starts a one-to-one call screen. type defaults to 1; an empty calledAccount or no logged-in IM
   * account returns -1. Success means the screen was asked to start, not that the call connected,
   * which arrives later as an onCallConnected event.
   */
  @UniJSMethod(uiThread = true)
  public void toCallPage(JSONObject options, UniJSCallback callback) {
    Log.i(TAG, "toCallPage options is " + options);
    String calledAccount = null;
    int callType = 1;
    try {
      calledAccount = options.getString(KEY_CALLED_ACCOUNT);
      rtcChannelName = options.getString(KEY_RTC_CHANNEL_NAME);
      // getInteger returns null for a missing key, which keeps the default of 1.
      Integer typeInteger = options.getInteger(KEY_CALL_TYPE);
      if (typeInteger != null) {
        callType = typeInteger;
      }
    } catch (Exception e) {
      Log.e(TAG, "to call page exception e = " + e.getMessage());
    }
    Log.d(TAG, "start call type is" + callType);
    // 被叫account为空
    if (TextUtils.isEmpty(calledAccount)) {
      Log.e(TAG, "to call, param calledAccount is empty.");
      invokeCallback(callback, ERROR_CODE_UNKNOW, "calledAccount is empty.");
      return;
    }

    // current = null 未登录
    if (TextUtils.isEmpty(NIMClient.getCurrentAccount())) {
      Log.e(TAG, "to call page but current account is empty, please login first.");
      invokeCallback(callback, ERROR_CODE_UNKNOW, "to call page but current account is empty, please login first.");
      return;
    }

    CallParam.Builder callParamBuilder =
        new CallParam.Builder().calledAccId(calledAccount).callType(callType);
    if (rtcChannelName != null && !rtcChannelName.isEmpty()) {
      callParamBuilder.rtcChannelName(rtcChannelName);
    }
    // 跳转界面
    CallKitUI.startSingleCall(mUniSDKInstance.getContext(), callParamBuilder.build());
    invokeCallback(callback, ERROR_CODE_SUCCESS, "success");
  }

  /**
   * Keeps current when the key is absent; for example, omitting enableAudio2Video keeps its
   * default of true.
   */
  private static boolean getBoolean(JSONObject json, String key, boolean current) {
    Boolean value = json.getBoolean(key);
    return value == null ? current : value;
  }

  public void invokeCallback(UniJSCallback callback, int code, String msg) {
    invokeCallback(callback, code, msg, null);
  }

  /**
   * Builds {code, message} and then merges data on top, so a data key named code or message would
   * replace those fields. The JSON is sent only when callback is non-null.
   */
  public void invokeCallback(UniJSCallback callback, int code, String msg, Map<String, Object> data) {
    JSONObject json = new JSONObject();
    try {
      json.put("code", code);
      json.put("message", msg);
      if (data != null && !data.isEmpty()) {
        json.putAll(data);
      }
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
    if (callback != null) {
      callback.invoke(json);
    }
  }

  /**
   * 等待SDK初始化完成的通知
   */
  private final Observer<Boolean> initCompleteObserver =
      new Observer<Boolean>() {
        // On success it reports 200 to initCallback whether or not an account is logged in, and
        // builds CallKit only when one is, using the SDK's app key. On failure it reports -1 with
        // the current account in the message.
        @Override
        public void onEvent(Boolean success) {
          if (success) {
            // 初始化成功通知
            if (!TextUtils.isEmpty(NIMClient.getCurrentAccount())) {
              // 主进程且登录了
              Log.d(TAG, "init SdkLifecycleObserver init success and has login ");
              initCallKit(mUniSDKInstance.getContext(), NIMClient.getAppKey(), NIMClient.getCurrentAccount());
            } else {
              // 主进程且未登录
              Log.d(TAG, "init SdkLifecycleObserver init success but not login ");
            }
            invokeCallback(initCallback, ERROR_CODE_SUCCESS, "success");
          } else {
            Log.e(TAG, "init result = false, currentAccount = " + NIMClient.getCurrentAccount());
            invokeCallback(initCallback, ERROR_CODE_UNKNOW,
                "init result = false, currentAccount = " + NIMClient.getCurrentAccount());
          }
        }
      };

  /**
   * Forwards each CallKit engine event to JS as a global event named after the callback, with a
   * flat map of its fields; for example, onCallEnd sends {code, message, extra}. initCallKit
   * registers it.
   */
  private final NECallEngineDelegate callEngineDelegate =
      new NECallEngineDelegate() {
        @Override
        public void onReceiveInvited(NEInviteInfo invitedInfo) {
          Map<String, Object> result = new HashMap<>();
          result.put("callType", invitedInfo.callType); // 通话类型,参照Constants.CallType值
          result.put("callerAccount", invitedInfo.callerAccId); // 主叫account
          result.put("channelId", invitedInfo.channelId); // 通话channelId
          result.put("extra", invitedInfo.extraInfo); // 扩展信息
          notifyCallStateChange("onReceiveInvited", result);
        }

        @Override
        public void onCallConnected(NECallInfo callInfo) {
          Map<String, Object> result = new HashMap<>();
          result.put("callType", callInfo.callType); // 通话类型,参照Constants.CallType值
          result.put("callId", callInfo.callId); // 通话唯一查询ID
          result.put(
              "callStatus", callInfo.callStatus); // 通话状态，参照Constants.CallStatus值
          result.put("callerAccount", callInfo.callerInfo.accId); // 主叫account
          result.put("calledAccount", callInfo.calleeInfo.accId); // 被叫account
          result.put("currentAccount", callInfo.currentAccId); // 当前用户account
          notifyCallStateChange("onCallConnected", result);
        }

        @Override
        public void onCallTypeChange(NECallTypeChangeInfo typeChangeInfo) {
          Map<String, Object> result = new HashMap<>();
          result.put("callType", typeChangeInfo.callType); // 最近一次通话类型,参照Constants.CallType值
          result.put(
              "state",
              typeChangeInfo.state); // 最近一次状态，参照Constants.AudioVideoSwitchState值
          notifyCallStateChange("onCallTypeChange", result);
        }

        @Override
        public void onCallEnd(NECallEndInfo callEndInfo) {
          Map<String, Object> result = new HashMap<>();
          result.put("code", callEndInfo.reasonCode); // 通话结束原因,参照Constants.CallEndReason值
          result.put("message", callEndInfo.message); // 通话结束原因文字描述
          result.put("extra", callEndInfo.extraString); // 额外信息
          notifyCallStateChange("onCallEnd", result);
        }

        @Override
        public void onVideoAvailable(String account, boolean available) {
          Map<String, Object> result = new HashMap<>();
          result.put("account", account); // 用户account
          result.put("available", available); // 是否可见
          notifyCallStateChange("onVideoAvailable", result);
        }

        @Override
        public void onVideoMuted(String account, boolean mute) {
          Map<String, Object> result = new HashMap<>();
          result.put("account", account); // 用户account
          result.put("mute", mute); // 是否关闭了视频流
          notifyCallStateChange("onVideoMuted", result);
        }

        @Override
        public void onAudioMuted(String account, boolean mute) {
          Map<String, Object> result = new HashMap<>();
          result.put("account", account); // 用户account
          result.put("mute", mute); // 是否关闭了音频流
          notifyCallStateChange("onAudioMuted", result);
        }
      };

  /**
   * Copies stateMsg into a fresh map, so a null map fires the event with an empty payload.
   */
  private void notifyCallStateChange(String methodName, Map<String, Object> stateMsg) {
    Map<String, Object> result = new HashMap<>();
    if (stateMsg != null) {
      result.putAll(stateMsg);
    }
    mUniSDKInstance.fireGlobalEventCallback(methodName, result);
  }
}

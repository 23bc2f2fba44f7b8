package com.netease.yunxin.nertc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.call.p2p.NECallEngine;
import com.netease.yunxin.kit.call.p2p.model.NECallConfig;
import com.netease.yunxin.kit.call.p2p.model.NECallEndInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallEngineDelegate;
import com.netease.yunxin.kit.call.p2p.model.NECallInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallType;
import com.netease.yunxin.kit.call.p2p.model.NECallTypeChangeInfo;
import com.netease.yunxin.kit.call.p2p.model.NEInviteInfo;
import com.netease.yunxin.kit.call.p2p.model.NESetupConfig;
import com.netease.yunxin.nertc.ui.base.CallParam;

import java.util.Locale;

/** Sets the call engine up for the call screens and opens them. */
public final class CallKitUI {
  private static final String TAG = "CallKitUI";
  private static Context context;
  private static CallKitUIOptions options;

  private CallKitUI() {}

  /** Hands incoming invites to the options' incomingCallEx; the call screen handles the rest. */
  private static final NECallEngineDelegate INVITE_DELEGATE =
      new NECallEngineDelegate() {
        @Override
        public void onReceiveInvited(NEInviteInfo info) {
          // Not handled there: open the callee screen anyway.
          if (!options.incomingCallEx.onIncomingCall(info)) {
            // NEW_TASK is needed because context here is the application context, not an Activity.
            context.startActivity(
                callIntent(context, new CallParam.Builder().callerAccId(info.callerAccId)
                    .callType(info.callType).isCalled(true).build())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
          }
        }

        @Override
        public void onCallConnected(NECallInfo info) {}

        @Override
        public void onCallTypeChange(NECallTypeChangeInfo info) {}

        @Override
        public void onCallEnd(NECallEndInfo info) {}

        @Override
        public void onVideoAvailable(String userId, boolean available) {}

        @Override
        public void onVideoMuted(String userId, boolean mute) {}

        @Override
        public void onAudioMuted(String userId, boolean mute) {}
      };

  public static void init(Context context, CallKitUIOptions options) {
    ALog.i(TAG, "init, options language " + options.language);
    // Only the application context is kept, so this static field holds no Activity.
    CallKitUI.context = context.getApplicationContext();
    CallKitUI.options = options;
    // The app's resources follow the language too (the incoming-call notification uses them).
    Resources res = CallKitUI.context.getResources();
    // localized reads CallKitUI.options, so options must be stored before this line.
    res.updateConfiguration(localized(res.getConfiguration()), res.getDisplayMetrics());
    NECallEngine engine = NECallEngine.sharedInstance();
    engine.setup(
        CallKitUI.context,
        new NESetupConfig.Builder(options.rtcAppKey)
            .currentUserRtcUid(options.currentUserRtcUId)
            .framework(options.framework)
            .channel(options.channel)
            .build());
    // Keeps the engine's current enableOffline and replaces only the two confirmation switches.
    engine.setCallConfig(
        new NECallConfig(
            engine.getCallConfig().enableOffline,
            options.audio2VideoConfirm,
            options.video2AudioConfirm));
    // Removing before adding keeps a repeated init from adding the same delegate twice.
    engine.removeCallDelegate(INVITE_DELEGATE);
    engine.addCallDelegate(INVITE_DELEGATE);
  }

  /** Opens the audio or video call screen of the options, which places the call. */
  public static void startSingleCall(Context context, CallParam param) {
    // callIntent reads options, so a call before init or after destroy is logged and dropped.
    if (options == null) {
      ALog.e(TAG, "startSingleCall before init, param " + param);
      return;
    }
    Intent intent = callIntent(context, param);
    // Starting an Activity from a non-Activity context needs a new task.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public static void destroy() {
    NECallEngine.sharedInstance().removeCallDelegate(INVITE_DELEGATE);
    NECallEngine.sharedInstance().destroy();
    // Only options is cleared; getContext keeps returning the application context after destroy.
    options = null;
  }

  /** The options given to init, or null outside init..destroy. */
  public static CallKitUIOptions getOptions() {
    return options;
  }

  /** The application context given to init. */
  public static Context getContext() {
    return context;
  }

  /** The intent of the options' audio or video call screen for param. */
  public static Intent callIntent(Context context, CallParam param) {
    Class<? extends Activity> screen =
        param.callType == NECallType.VIDEO ? options.p2pVideoActivity : options.p2pAudioActivity;
    return new Intent(context, screen).putExtra(CallParam.EXTRA, param);
  }

  /** base with the language of the options applied, for the call screens. */
  public static Context localize(Context base) {
    return base.createConfigurationContext(localized(base.getResources().getConfiguration()));
  }

  private static Configuration localized(Configuration current) {
    // Before init or after destroy the system language applies.
    NECallUILanguage language = options == null ? NECallUILanguage.AUTO : options.language;
    Locale locale =
        language == NECallUILanguage.EN
            ? Locale.ENGLISH
            : language == NECallUILanguage.ZH_HANS
                ? Locale.SIMPLIFIED_CHINESE
                : Resources.getSystem().getConfiguration().locale;
    // A copy of current, so its other settings are kept and only the locale changes.
    Configuration config = new Configuration(current);
    config.setLocale(locale);
    return config;
  }
}

/*
 * Runs a one-to-one call from ringing or dialing to hang-up. onCreate reads the CallParam,
 * registers the engine delegate and dials on the calling side only. The delegate's events change
 * connected, callType, remoteVideoOff and ended, and each change rebuilds or patches the views.
 * showScreen picks one of six layouts and records the views that later updates write into.
 * finishCall sets ended, and onDestroy hangs up only while ended is false. An overlay window can
 * stand in for the screen while the app is in the background.
 */
package com.netease.yunxin.nertc.ui.p2p;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.call.p2p.NECallEngine;
import com.netease.yunxin.kit.call.p2p.model.NECallEndInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallEngineDelegate;
import com.netease.yunxin.kit.call.p2p.model.NECallInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallType;
import com.netease.yunxin.kit.call.p2p.model.NECallTypeChangeInfo;
import com.netease.yunxin.kit.call.p2p.model.NEInviteInfo;
import com.netease.yunxin.kit.call.p2p.param.NECallParam;
import com.netease.yunxin.kit.call.p2p.param.NEHangupParam;
import com.netease.yunxin.kit.call.p2p.param.NESwitchParam;
import com.netease.yunxin.nertc.ui.CallKitUI;
import com.netease.yunxin.nertc.ui.R;
import com.netease.yunxin.nertc.ui.base.CallParam;
import com.netease.yunxin.nertc.ui.base.UserInfoHelper;
import com.netease.yunxin.nertc.ui.databinding.ActivityP2pCallFragmentBinding;
import com.netease.yunxin.nertc.ui.databinding.FragmentP2pAudioCalleeBinding;
import com.netease.yunxin.nertc.ui.databinding.FragmentP2pAudioCallerBinding;
import com.netease.yunxin.nertc.ui.databinding.FragmentP2pAudioOnTheCallBinding;
import com.netease.yunxin.nertc.ui.databinding.FragmentP2pVideoCalleeBinding;
import com.netease.yunxin.nertc.ui.databinding.FragmentP2pVideoCallerBinding;
import com.netease.yunxin.nertc.ui.databinding.FragmentP2pVideoOnTheCallBinding;
import com.netease.yunxin.nertc.ui.databinding.ViewFloatingWindowBinding;
import com.netease.yunxin.nertc.ui.databinding.ViewOverlayPermissionTipDialogBinding;
import com.netease.yunxin.nertc.ui.databinding.ViewSwitchCallTypeTipDialogBinding;
import com.netease.yunxin.nertc.ui.service.CallForegroundService;
import com.netease.yunxin.nertc.ui.service.DefaultIncomingCallEx;

import java.util.Locale;

import kotlin.Unit;

/**
 * One-to-one call screen for audio and video. It swaps the caller, callee and in-call views into
 * its container and follows the engine's events; it places the call itself on the calling side.
 */
public class P2PCallFragmentActivity extends Activity {
  private static final String TAG = "P2PCallFragmentActivity";

  /**
   * This is the shared engine instance that CallKitUI sets up. The delegate added in onCreate is
   * removed in onDestroy.
   */
  private final NECallEngine engine = NECallEngine.sharedInstance();
  /**
   * A main-looper handler that runs the ticker; onDestroy removes its pending callbacks.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private ActivityP2pCallFragmentBinding binding;
  private CallParam callParam;
  private P2PUIConfig uiConfig;
  private AudioManager audioManager;
  private String peerAccId;
  private String peerName;
  /**
   * Starts from the CallParam and changes only when onCallTypeChange reports state 2 with a
   * different type.
   */
  private int callType;
  private boolean connected;
  /**
   * finishCall sets it before finish. While it is false, onDestroy hangs up, and leaving for home
   * may open the overlay.
   */
  private boolean ended;
  private boolean audioMuted;
  private boolean videoMuted;
  private boolean remoteVideoOff;
  /**
   * The elapsedRealtime value at connection, which is the base for the duration text and for the
   * ticker's alignment.
   */
  private long connectedAt;
  // Views of the screen shown now that later events update; null where the screen has none.
  private TextView nameView;
  private TextView avatarView;
  private TextView countdownView;
  private View remoteTipView;
  private View remoteShadeView;
  private View localShadeView;
  private Dialog dialog;
  /**
   * The overlay's binding while the overlay is shown, and null otherwise, so it also serves as the
   * is-shown flag.
   */
  private ViewFloatingWindowBinding floating;

  /** The UI options of the call; subclasses override it. */
  protected P2PUIConfig provideUIConfig(CallParam callParam) {
    // Returns the builder defaults with nothing set.
    return new P2PUIConfig.Builder().build();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context so this screen's resources use the language set in the options.
    super.attachBaseContext(CallKitUI.localize(newBase));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // callIntent puts this extra into the intent, and everything below depends on it.
    callParam = (CallParam) getIntent().getSerializableExtra(CallParam.EXTRA);
    uiConfig = provideUIConfig(callParam);
    ALog.i(TAG, "onCreate " + callParam);
    callType = callParam.callType;
    // The peer is the caller on the called side and the called account otherwise. Its account
    // stands in as the name until a nickname arrives.
    peerAccId = callParam.isCalled ? callParam.callerAccId : callParam.calledAccId;
    peerName = peerAccId;
    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    binding = ActivityP2pCallFragmentBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    engine.addCallDelegate(delegate);
    // Permissions are requested only when audio recording is not granted, and the camera is
    // requested along with it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && checkSelfPermission(Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(
          new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 0);
    }
    if (uiConfig.enableForegroundService) {
      Intent service =
          new Intent(this, CallForegroundService.class)
              .putExtra(Intent.EXTRA_INTENT, backIntent());
      // From Android O a service must be started through startForegroundService, hence the version
      // split.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(service);
      } else {
        startService(service);
      }
    }
    // The views are built first so the nickname callback below finds nameView already set.
    showScreen();
    UserInfoHelper helper =
        CallKitUI.getOptions() == null ? null : CallKitUI.getOptions().userInfoHelper;
    if (helper != null) {
      // The return value is ignored; the account stays as the name unless notify runs.
      helper.fetchNickname(
          peerAccId,
          name -> {
            peerName = name;
            showName();
            return Unit.INSTANCE;
          });
    }
    // Only the calling side dials here; the called side waits for the accept button in bindCallee.
    if (!callParam.isCalled) {
      engine.call(
          new NECallParam.Builder(peerAccId)
              .callType(callType)
              .rtcChannelName(callParam.rtcChannelName)
              .build(),
          result -> {
            if (!result.isSuccessful()) {
              ALog.e(TAG, "call failed, code " + result.code);
              // finishCall sets ended, so onDestroy does not send a hang-up for a call that failed
              // to start.
              finishCall();
            }
          });
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // When the screen is back in front the overlay goes away, and for a connected video call this
    // also moves the remote video back onto the screen.
    dismissFloatingWindow();
  }

  @Override
  protected void onUserLeaveHint() {
    super.onUserLeaveHint();
    // When the user leaves for home, the overlay opens without the permission tip and without
    // moving the task, since the user is already leaving.
    if (uiConfig.enableAutoFloatingWindowWhenHome && !ended) {
      showFloatingWindow(false);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the duration updates so nothing runs against a destroyed screen.
    handler.removeCallbacks(ticker);
    engine.removeCallDelegate(delegate);
    dismissFloatingWindow();
    if (dialog != null) {
      dialog.dismiss();
    }
    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
        .cancel(DefaultIncomingCallEx.NOTIFICATION_ID);
    if (uiConfig.enableForegroundService) {
      stopService(new Intent(this, CallForegroundService.class));
    }
    // The screen went away (e.g. back) with the call still on: end it.
    if (!ended) {
      // The result is ignored because the screen is already gone.
      engine.hangup(new NEHangupParam(), result -> {});
    }
  }

  private void finishCall() {
    // This must run before finish, because finish leads to onDestroy, which reads the flag.
    ended = true;
    finish();
  }

  private void hangup() {
    // The screen closes once the engine answers, whether or not the hang-up succeeded.
    engine.hangup(new NEHangupParam(), result -> finishCall());
  }

  /** Puts the view of the current stage (caller, callee, in call) and type into the container. */
  private void showScreen() {
    ViewGroup root = binding.clRoot;
    // Clearing the old layout and its view references keeps later events from writing into
    // detached views.
    root.removeAllViews();
    nameView = avatarView = countdownView = null;
    remoteTipView = remoteShadeView = localShadeView = null;
    ImageView floatingButton = null;
    boolean video = callType == NECallType.VIDEO;
    // connected is checked first, so after connection the caller and callee layouts give way to
    // the in-call ones. For example, a called video call before connection takes the third branch.
    if (connected && video) {
      FragmentP2pVideoOnTheCallBinding b =
          FragmentP2pVideoOnTheCallBinding.inflate(getLayoutInflater(), root, true);
      bindInCall(b.ivHangUp, b.ivMuteAudio, b.ivMuteSpeaker, b.ivCallChannelTypeChange);
      b.ivMuteVideo.setSelected(videoMuted);
      b.ivMuteVideo.setOnClickListener(
          v -> {
            videoMuted = !videoMuted;
            engine.muteLocalVideo(videoMuted);
            v.setSelected(videoMuted);
            showVideoState();
          });
      b.ivSwitchCamera.setOnClickListener(v -> engine.switchCamera());
      // Local video goes into the small view and remote video into the big one.
      engine.setupLocalView(b.videoViewSmall);
      engine.setupRemoteView(b.videoViewBig);
      countdownView = b.tvCountdown;
      remoteTipView = b.tvRemoteVideoCloseTip;
      remoteShadeView = b.ivBigVideoShade;
      localShadeView = b.ivSmallVideoShade;
      floatingButton = b.ivFloatingWindow;
    } else if (connected) {
      FragmentP2pAudioOnTheCallBinding b =
          FragmentP2pAudioOnTheCallBinding.inflate(getLayoutInflater(), root, true);
      bindInCall(b.ivHangUp, b.ivMuteAudio, b.ivMuteSpeaker, b.ivCallChannelTypeChange);
      nameView = b.tvUserName;
      avatarView = b.tvUserInnerAvatar;
      countdownView = b.tvCountdown;
      floatingButton = b.ivFloatingWindow;
    } else if (callParam.isCalled && video) {
      FragmentP2pVideoCalleeBinding b =
          FragmentP2pVideoCalleeBinding.inflate(getLayoutInflater(), root, true);
      // Callee layouts have no floating button, so floatingButton stays null for them.
      bindCallee(b.ivAccept, b.ivReject, b.tvConnectingTip, b.ivSwitchType, b.tvSwitchTypeDesc);
      b.ivSwitchCamera.setOnClickListener(v -> engine.switchCamera());
      engine.setupLocalView(b.videoViewPreview);
      nameView = b.tvUserName;
      avatarView = b.tvUserInnerAvatar;
    } else if (callParam.isCalled) {
      FragmentP2pAudioCalleeBinding b =
          FragmentP2pAudioCalleeBinding.inflate(getLayoutInflater(), root, true);
      bindCallee(b.ivAccept, b.ivReject, b.tvConnectingTip, b.ivSwitchType, b.tvSwitchTypeDesc);
      nameView = b.tvUserName;
      avatarView = b.tvUserInnerAvatar;
    } else if (video) {
      FragmentP2pVideoCallerBinding b =
          FragmentP2pVideoCallerBinding.inflate(getLayoutInflater(), root, true);
      b.ivCancel.setOnClickListener(v -> hangup());
      // The switch-type controls are hidden before connection.
      hide(b.ivCallSwitchType, b.tvCallSwitchTypeDesc);
      engine.setupLocalView(b.videoViewPreview);
      nameView = b.tvUserName;
      avatarView = b.tvUserInnerAvatar;
      floatingButton = b.ivFloatingWindow;
    } else {
      FragmentP2pAudioCallerBinding b =
          FragmentP2pAudioCallerBinding.inflate(getLayoutInflater(), root, true);
      b.ivCancel.setOnClickListener(v -> hangup());
      hide(b.ivCallSwitchType, b.tvCallSwitchTypeDesc);
      bindToggles(b.ivCallMuteAudio, b.ivCallSpeaker);
      nameView = b.tvUserName;
      avatarView = b.tvUserInnerAvatar;
      floatingButton = b.ivFloatingWindow;
    }
    // Only layouts with a floating button set it, and its visibility follows enableFloatingWindow.
    if (floatingButton != null) {
      floatingButton.setVisibility(uiConfig.enableFloatingWindow ? View.VISIBLE : View.GONE);
      floatingButton.setOnClickListener(v -> showFloatingWindow(true));
    }
    // These refill the fresh views from the fields, so the name, duration and video state survive
    // each rebuild.
    showName();
    showDuration();
    showVideoState();
  }

  private void bindInCall(ImageView hangUp, ImageView muteAudio, ImageView speaker,
      ImageView switchType) {
    hangUp.setOnClickListener(v -> hangup());
    bindToggles(muteAudio, speaker);
    boolean video = callType == NECallType.VIDEO;
    // The option shown depends on the current type: video-to-audio on a video call, audio-to-video
    // otherwise. A tap sends state 1 with the other type.
    boolean show =
        video ? uiConfig.showVideo2AudioSwitchOnTheCall : uiConfig.showAudio2VideoSwitchOnTheCall;
    switchType.setVisibility(show ? View.VISIBLE : View.GONE);
    switchType.setOnClickListener(
        v ->
            engine.switchCallType(
                new NESwitchParam(video ? NECallType.AUDIO : NECallType.VIDEO, 1),
                result -> ALog.i(TAG, "switchCallType code " + result.code)));
  }

  /** Mute audio and speaker buttons; selected means on. */
  private void bindToggles(ImageView muteAudio, ImageView speaker) {
    muteAudio.setSelected(audioMuted);
    muteAudio.setOnClickListener(
        v -> {
          audioMuted = !audioMuted;
          engine.muteLocalAudio(audioMuted);
          v.setSelected(audioMuted);
        });
    // The speaker state is read from AudioManager rather than kept in a field, so every rebuilt
    // button shows the device's actual setting.
    speaker.setSelected(audioManager.isSpeakerphoneOn());
    speaker.setOnClickListener(
        v -> {
          audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
          v.setSelected(audioManager.isSpeakerphoneOn());
        });
  }

  private void bindCallee(ImageView accept, ImageView reject, View connecting,
      View... switchViews) {
    hide(switchViews);
    reject.setOnClickListener(v -> hangup());
    accept.setOnClickListener(
        v -> {
          // The button is disabled so a second tap cannot send a second accept. The connecting tip
          // stays until onCallConnected swaps the layout.
          accept.setEnabled(false);
          connecting.setVisibility(View.VISIBLE);
          engine.accept(
              result -> {
                if (!result.isSuccessful()) {
                  ALog.e(TAG, "accept failed, code " + result.code);
                  // On failure the screen closes; on success it waits for onCallConnected.
                  finishCall();
                }
              });
        });
  }

  /** Hides views, e.g. the switch-type buttons before the call connects, which are not offered. */
  private static void hide(View... views) {
    for (View view : views) {
      view.setVisibility(View.GONE);
    }
  }

  private void showName() {
    if (nameView != null) {
      nameView.setText(peerName);
    }
    // The avatar shows the first character, for example "alice" gives "a". A null or empty name
    // leaves the avatar as it was.
    if (avatarView != null && peerName != null && !peerName.isEmpty()) {
      avatarView.setText(peerName.substring(0, 1));
    }
  }

  private void showVideoState() {
    // The remote tip and shade show while the peer's video is off, and the local shade shows while
    // this side's video is muted.
    int remote = remoteVideoOff ? View.VISIBLE : View.GONE;
    // Only the in-call video layout sets these three views, and it sets them together, so one null
    // check covers all three.
    if (remoteTipView != null) {
      remoteTipView.setVisibility(remote);
      remoteShadeView.setVisibility(remote);
      localShadeView.setVisibility(videoMuted ? View.VISIBLE : View.GONE);
    }
  }

  private final Runnable ticker =
      new Runnable() {
        @Override
        public void run() {
          showDuration();
          // Next whole second of the call, so the ticks do not drift.
          handler.postDelayed(this, 1000 - (SystemClock.elapsedRealtime() - connectedAt) % 1000);
        }
      };

  private void showDuration() {
    // Before connection there is no duration to show, so the views keep their layout text.
    if (!connected) {
      return;
    }
    long seconds = (SystemClock.elapsedRealtime() - connectedAt) / 1000;
    // Formats minutes and seconds, for example 125 s gives "02:05". Minutes have no upper limit,
    // so 6000 s gives "100:00".
    String text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    if (countdownView != null) {
      countdownView.setText(text);
    }
    // The overlay shows the same time while it is open.
    if (floating != null) {
      floating.tvAudioTip.setText(text);
    }
  }

  /** The intent that brings this call screen back to the front. */
  private Intent backIntent() {
    // A copy of the launching intent, so it still carries the CallParam. REORDER_TO_FRONT brings a
    // running instance forward instead of stacking a new one.
    return new Intent(getIntent())
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
  }

  /**
   * Shows the call in a small overlay window; tapping it returns to this screen. From the button
   * (fromButton) it asks for the overlay permission when missing and moves the screen back.
   */
  private void showFloatingWindow(boolean fromButton) {
    // Only one overlay is shown at a time.
    if (floating != null) {
      return;
    }
    // Without the overlay permission nothing is shown, and only a button tap explains why.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
      if (fromButton) {
        showOverlayPermissionTip();
      }
      return;
    }
    floating = ViewFloatingWindowBinding.inflate(getLayoutInflater());
    // Video is shown only once a video call is connected; before that the overlay uses the audio
    // look with the timer.
    boolean video = callType == NECallType.VIDEO && connected;
    floating.floatAudioGroup.setVisibility(video ? View.GONE : View.VISIBLE);
    if (video) {
      // The remote video moves into the overlay, and dismissFloatingWindow puts it back by
      // rebuilding the screen.
      engine.setupRemoteView(floating.videoViewSmall);
    } else {
      hide(floating.videoBg, floating.videoViewSmall);
    }
    showDuration();
    floating.getRoot().setOnClickListener(
        v -> {
          dismissFloatingWindow();
          startActivity(backIntent());
        });
    // The overlay is not focusable, so it leaves key input to whatever is beneath it.
    // TYPE_APPLICATION_OVERLAY is required from Android O, and TYPE_PHONE is used before that.
    WindowManager.LayoutParams params =
        new WindowManager.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT);
    params.gravity = Gravity.TOP | Gravity.END;
    windowManager().addView(floating.getRoot(), params);
    if (fromButton) {
      // From the button, the screen moves to the background and leaves the overlay in its place.
      moveTaskToBack(true);
    }
  }

  private void dismissFloatingWindow() {
    if (floating == null) {
      return;
    }
    windowManager().removeView(floating.getRoot());
    // The field is cleared before showScreen runs, so showDuration stops writing into the removed
    // overlay.
    floating = null;
    // Put the remote video back on this screen.
    if (!isFinishing() && connected && callType == NECallType.VIDEO) {
      showScreen();
    }
  }

  private WindowManager windowManager() {
    return (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
  }

  private void showOverlayPermissionTip() {
    ViewOverlayPermissionTipDialogBinding tip =
        ViewOverlayPermissionTipDialogBinding.inflate(getLayoutInflater());
    tip.tvTipOk.setOnClickListener(
        v -> {
          dialog.dismiss();
          startActivity(
              new Intent(
                  Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                  Uri.parse("package:" + getPackageName())));
        });
    showDialog(tip.getRoot());
  }

  /** The peer asks to switch to type and waits for this side's answer. */
  private void showSwitchConfirm(int type) {
    ViewSwitchCallTypeTipDialogBinding tip =
        ViewSwitchCallTypeTipDialogBinding.inflate(getLayoutInflater());
    // Accept answers with 2 and reject with 3, the values that onCallTypeChange handles by
    // applying the new type and by showing a toast.
    tip.tvTipAccept.setOnClickListener(v -> answerSwitch(type, 2));
    tip.tvTipReject.setOnClickListener(v -> answerSwitch(type, 3));
    // The dialog cannot be cancelled, so the request is always answered through one of the two
    // buttons.
    showDialog(tip.getRoot()).setCancelable(false);
  }

  private void answerSwitch(int type, int state) {
    // This is the dialog that showSwitchConfirm opened.
    dialog.dismiss();
    engine.switchCallType(
        new NESwitchParam(type, state),
        result -> ALog.i(TAG, "answer switch " + state + ", code " + result.code));
  }

  private Dialog showDialog(View content) {
    // Only one dialog is kept, and a new one replaces any dialog still open.
    if (dialog != null) {
      dialog.dismiss();
    }
    dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(content);
    dialog.show();
    return dialog;
  }

  private final NECallEngineDelegate delegate =
      new NECallEngineDelegate() {
        @Override
        public void onReceiveInvited(NEInviteInfo info) {}

        @Override
        public void onCallConnected(NECallInfo info) {
          connected = true;
          // Timing starts here. The first tick comes one full second later, when the text reads
          // "00:01".
          connectedAt = SystemClock.elapsedRealtime();
          ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
              .cancel(DefaultIncomingCallEx.NOTIFICATION_ID);
          showScreen();
          handler.postDelayed(ticker, 1000);
        }

        @Override
        public void onCallTypeChange(NECallTypeChangeInfo info) {
          // State 1 opens the confirm dialog. State 2 rebuilds the screen only when the type
          // actually changes. State 3 shows a toast.
          if (info.state == 1) {
            showSwitchConfirm(info.callType);
          } else if (info.state == 2 && info.callType != callType) {
            callType = info.callType;
            showScreen();
          } else if (info.state == 3) {
            Toast.makeText(
                    P2PCallFragmentActivity.this, R.string.screen_switch_rejected,
                    Toast.LENGTH_SHORT)
                .show();
          }
        }

        @Override
        public void onCallEnd(NECallEndInfo info) {
          ALog.i(TAG, "onCallEnd " + info.reasonCode);
          // Any end reason closes the screen, and ended keeps onDestroy from hanging up again.
          finishCall();
        }

        @Override
        public void onVideoAvailable(String userId, boolean available) {
          // Video that is unavailable is treated as off, the same as muted video.
          onRemoteVideo(userId, !available);
        }

        @Override
        public void onVideoMuted(String userId, boolean mute) {
          onRemoteVideo(userId, mute);
        }

        @Override
        public void onAudioMuted(String userId, boolean mute) {}
      };

  private void onRemoteVideo(String userId, boolean off) {
    // Only events about the peer change the video state.
    if (peerAccId.equals(userId)) {
      remoteVideoOff = off;
      showVideoState();
    }
  }
}

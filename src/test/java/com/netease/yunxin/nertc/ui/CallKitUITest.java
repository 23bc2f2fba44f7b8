/*
 * Runs the CallKitUI call screens under Robolectric, with alice logged in and a Peer acting as
 * bob. setUp clears both SDKs, logs alice in and resets Screen.config. Each test then calls init,
 * opens a screen through aliceCalls or through bobCalls plus open, and acts on it with clicks and
 * with bob's signals. Results are read from the views, from bob.events and from Robolectric's
 * records of notifications, dialogs, overlay windows, started activities and services. tearDown
 * destroys the kit, so every test begins with its own init.
 */
package com.netease.yunxin.nertc.ui;

import static com.netease.yunxin.kit.call.p2p.Peer.await;
import static com.netease.yunxin.kit.call.p2p.Peer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.yunxin.kit.call.p2p.Peer;
import com.netease.yunxin.kit.call.p2p.model.NECallType;
import com.netease.yunxin.kit.call.p2p.model.NEInviteInfo;
import com.netease.yunxin.nertc.nertcvideocall.bean.P2PControlInfo;
import com.netease.yunxin.nertc.ui.base.CallParam;
import com.netease.yunxin.nertc.ui.base.UserInfoHelper;
import com.netease.yunxin.nertc.ui.p2p.P2PCallFragmentActivity;
import com.netease.yunxin.nertc.ui.p2p.P2PUIConfig;
import com.netease.yunxin.nertc.ui.service.CallForegroundService;
import com.netease.yunxin.nertc.ui.service.DefaultIncomingCallEx;
import java.time.Duration;
import java.util.Collections;
import java.util.function.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The call screens through CallKitUI, set up as CallKitAPIModule does; "alice" is logged in and the
 * IM and RTC stand-ins play "bob".
 */
@RunWith(RobolectricTestRunner.class)
public class CallKitUITest {
  /** The app's call screen, as CustomP2PCallActivity: its UI options come from outside. */
  public static class Screen extends P2PCallFragmentActivity {
    /**
     * Static because Robolectric builds the activity from an intent, so the test can reach it only
     * through shared state. A test sets it before aliceCalls so the screen opened next uses it,
     * and setUp puts back a default build before each test.
     */
    static P2PUIConfig config;

    @Override
    protected P2PUIConfig provideUIConfig(CallParam callParam) {
      return config;
    }
  }

  private final Application app = RuntimeEnvironment.getApplication();
  private Peer bob;
  /**
   * Set from the invite by bobAccepts and bobCalls, so that later close and control signals from
   * bob go to the current call.
   */
  private String channelId;
  /**
   * Controller of the screen most recently built by open(); tests use it to destroy that screen or
   * to send it userLeaving.
   */
  private ActivityController<Screen> screen;

  /** Nicknames from the IM user directory, as the module's helper gives them. */
  private final UserInfoHelper names =
      new UserInfoHelper() {
        @Override
        public boolean fetchNickname(String accId, Function1<? super String, Unit> notify) {
          // Looks up accId in the IM user service and reports the first user's name, or accId
          // itself when the list comes back empty. done() asserts code 200 first, so a failed
          // lookup fails the test rather than showing a name.
          NIMClient.getService(UserService.class)
              .fetchUserInfo(Collections.singletonList(accId))
              .setCallback(
                  done(users -> notify.invoke(users.isEmpty() ? accId : users.get(0).getName())));
          return true;
        }

        @Override
        public boolean fetchAvatar(
            Context context, String accId, Function2<? super String, ? super Integer, Unit> n) {
          return false;
        }
      };

  @Before
  public void setUp() {
    // Both SDKs are cleared first. NERtcEx.reset also empties its rooms and bumps its epoch, so
    // callbacks posted during the previous test are dropped instead of reaching this one.
    NIMClient.reset();
    NERtcEx.reset();
    SDKOptions options = new SDKOptions();
    options.appKey = "key";
    // Alice logs in with the app key "key", the same value init passes as rtcAppKey.
    NIMClient.config(app, new LoginInfo("alice", "token", "key"), options);
    // The screens show this nickname through fetchNickname, while the incoming notification shows
    // the account id "bob".
    NIMClient.putUser("bob", "Bob Lee");
    bob = new Peer("bob");
    Screen.config = new P2PUIConfig.Builder().build();
  }

  @After
  public void tearDown() {
    // Runs after every test so the next init starts over; languageChoosesTheTexts also calls
    // destroy mid-test so that a second init can take another language.
    CallKitUI.destroy();
  }

  /**
   * Sets up the kit as the module does: audio and video calls both open Screen, nicknames come
   * from names, and confirm sets both switch-confirmation options. The incoming handler starts the
   * call screen and posts a notification, and returns true.
   */
  private void init(NECallUILanguage language, boolean confirm) {
    CallKitUI.init(
        app,
        new CallKitUIOptions.Builder()
            .currentUserRtcUId(0)
            .rtcAppKey("key")
            .audio2VideoConfirm(confirm)
            .video2AudioConfirm(confirm)
            .incomingCallEx(
                new DefaultIncomingCallEx() {
                  @Override
                  public boolean onIncomingCall(NEInviteInfo invitedInfo) {
                    // Robolectric only records this start; open() later takes it from the queue
                    // and builds the activity.
                    app.startActivity(toCallIntent(invitedInfo));
                    generateNotificationAndNotify(invitedInfo);
                    return true;
                  }
                })
            .p2pVideoActivity(Screen.class)
            .userInfoHelper(names)
            .p2pAudioActivity(Screen.class)
            .language(language)
            .channel("Dcloud")
            .framework("UniApp")
            .build());
  }

  private static <T> RequestCallbackWrapper<T> done(Consumer<T> then) {
    return new RequestCallbackWrapper<T>() {
      @Override
      public void onResult(int code, T result, Throwable exception) {
        // Any result code other than 200 fails the test from inside the callback, before then
        // runs.
        assertEquals(200, code);
        then.accept(result);
      }
    };
  }

  /** Opens the screen of the intent the app was last asked to start. */
  private Screen open() {
    // getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
    // open() takes one start.
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Screen.class.getName(), intent.getComponent().getClassName());
    // setup() runs create, start, post-create, resume and visible on the screen, and the
    // controller is kept in screen for later lifecycle steps.
    screen = Robolectric.buildActivity(Screen.class, intent).setup();
    idle();
    return screen.get();
  }

  /** Alice calls bob from startSingleCall, as toCallPage does. */
  private Screen aliceCalls(int type) {
    idle();
    CallKitUI.startSingleCall(app, new CallParam.Builder().calledAccId("bob").callType(type).build());
    return open();
  }

  /** Bob answers alice's invite and joins the RTC room. */
  private void bobAccepts() {
    Peer.Invite invite = bob.invite();
    channelId = invite.channelId;
    bob.acceptAndJoin(invite);
  }

  /** Bob calls alice with the custom info the engine expects, and waits in the RTC room. */
  private void bobCalls(int type) {
    Peer.Invite call = bob.call("alice", ChannelType.retrieveType(type), null);
    channelId = call.channelId;
    // Bob joins the RTC room before alice answers, so when alice joins on accepting, the room
    // already has him as a member.
    bob.joinRtc(call.rtcName, call.token);
  }

  /** The last control bob received, as type/state. */
  private String bobLastControl() {
    // Reads only bob's newest event and fails unless it is a CONTROL. The custom info is parsed as
    // P2PControlInfo and reduced to "type/state", for example "2/2" after alice agrees to switch
    // to video.
    ChannelCommonEvent event = bob.events.get(bob.events.size() - 1);
    assertEquals(SignallingEventType.CONTROL, event.getEventType());
    P2PControlInfo info =
        new com.google.gson.Gson().fromJson(event.getCustomInfo(), P2PControlInfo.class);
    return info.getType() + "/" + info.getState();
  }

  private static View view(Screen s, int id) {
    return s.findViewById(id);
  }

  private static String text(Screen s, int id) {
    return ((TextView) s.findViewById(id)).getText().toString();
  }

  private static void click(Screen s, int id) {
    // performClick returns false when the view has no click listener, so a button with no handler
    // fails here.
    assertTrue(s.findViewById(id).performClick());
    idle();
  }

  private static Dialog dialog() {
    // The latest dialog must still be showing; one already dismissed fails the check.
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    return dialog;
  }

  /** The overlay windows holding the floating window. */
  private int floatingWindows() {
    WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    int n = 0;
    // Counts each window added through the WindowManager whose view tree contains tvAudioTip, the
    // view that marks the floating window. Any other window counts as zero.
    for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
      n += v.findViewById(R.id.tvAudioTip) != null ? 1 : 0;
    }
    return n;
  }

  @Test
  public void outgoingVideoCallConnectsAndHangsUp() {
    init(NECallUILanguage.AUTO, false);
    Screen s = aliceCalls(NECallType.VIDEO);
    // Video caller screen: the call is placed, the callee's name comes from the directory.
    assertNotNull(view(s, R.id.videoViewPreview));
    assertEquals("Bob Lee", text(s, R.id.tvUserName));
    // With the default config the floating window button is hidden.
    assertEquals(View.GONE, view(s, R.id.ivFloatingWindow).getVisibility());
    // Alice's invitation is the first event bob receives.
    assertTrue(bob.events.get(0) instanceof InvitedEvent);

    bobAccepts();
    assertNotNull(view(s, R.id.videoViewBig));
    assertNotNull(view(s, R.id.ivMuteVideo));
    // Advances the main looper by 65 500 ms, which is 65 whole seconds, so the timer reads 01:05.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65_500));
    assertEquals("01:05", text(s, R.id.tvCountdown));

    // In-call toggles: selected is on.
    click(s, R.id.ivMuteAudio);
    assertTrue(view(s, R.id.ivMuteAudio).isSelected());
    click(s, R.id.ivMuteVideo);
    assertTrue(view(s, R.id.ivMuteVideo).isSelected());
    assertEquals(View.VISIBLE, view(s, R.id.ivSmallVideoShade).getVisibility());
    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    // The speaker state is read first because the test does not fix its starting value; the click
    // must flip it, whichever it was.
    boolean speaker = audio.isSpeakerphoneOn();
    click(s, R.id.ivMuteSpeaker);
    assertEquals(!speaker, audio.isSpeakerphoneOn());
    assertEquals(!speaker, view(s, R.id.ivMuteSpeaker).isSelected());

    click(s, R.id.ivHangUp);
    assertTrue(s.isFinishing());
    assertEquals(SignallingEventType.CLOSE, bob.events.get(bob.events.size() - 1).getEventType());
  }

  @Test
  public void incomingCallShowsCalleeScreenAndNotification() {
    init(NECallUILanguage.AUTO, false);
    bobCalls(NECallType.AUDIO);
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // One notification, posted by generateNotificationAndNotify in the incoming handler set up by
    // init.
    assertEquals(1, shadowOf(nm).getAllNotifications().size());
    Notification n = shadowOf(nm).getAllNotifications().get(0);
    assertEquals("Voice call", n.extras.getString(Notification.EXTRA_TITLE));
    // The notification text names the account id, not the nickname from the directory.
    assertEquals("bob invites you to a voice call", n.extras.getString(Notification.EXTRA_TEXT));

    Screen s = open();
    assertNotNull(view(s, R.id.ivReject));
    assertEquals("Bob Lee", text(s, R.id.tvUserName));
    click(s, R.id.ivAccept);
    // Connected: the audio in-call screen, and the notification is gone.
    assertNotNull(view(s, R.id.ivHangUp));
    // No video mute button, so this is the audio in-call layout.
    assertNull(view(s, R.id.ivMuteVideo));
    assertEquals(0, shadowOf(nm).getAllNotifications().size());

    // Bob hangs up: the screen closes.
    await(bob.signal.close(channelId, false, null));
    assertTrue(s.isFinishing());

    // A second call rejected from the callee screen.
    bobCalls(NECallType.VIDEO);
    // channelId now holds the second call's channel, and a new screen is built from the new start.
    s = open();
    assertNotNull(view(s, R.id.videoViewPreview));
    click(s, R.id.ivReject);
    assertTrue(s.isFinishing());
    assertEquals(SignallingEventType.REJECT, bob.events.get(bob.events.size() - 1).getEventType());
  }

  @Test
  public void switchRequestNeedingConfirmationShowsDialog() {
    // With confirm true, a switch request from bob opens a dialog for alice instead of switching
    // at once.
    init(NECallUILanguage.AUTO, true);
    Screen s = aliceCalls(NECallType.AUDIO);
    bobAccepts();
    assertNull(view(s, R.id.ivMuteVideo));

    // Bob asks for video: alice agrees, both switch.
    bob.control(channelId, 3, NECallType.VIDEO, 1);
    Dialog dialog = dialog();
    assertTrue(dialog.findViewById(R.id.tv_tip_accept).performClick());
    idle();
    assertFalse(dialog.isShowing());
    // Alice's answer reaches bob as his newest event, a control read as type/state.
    assertEquals("2/2", bobLastControl());
    assertNotNull(view(s, R.id.ivMuteVideo));

    // Bob asks for audio: alice declines, the call stays video.
    bob.control(channelId, 3, NECallType.AUDIO, 1);
    assertTrue(dialog().findViewById(R.id.tv_tip_reject).performClick());
    idle();
    assertEquals("1/3", bobLastControl());
    // After the refusal the video controls stay in place.
    assertNotNull(view(s, R.id.ivMuteVideo));
  }

  @Test
  public void uiConfigFlags() {
    init(NECallUILanguage.AUTO, false);
    // Switch buttons on the call: none to video on an audio call, one to audio on a video call.
    Screen.config =
        new P2PUIConfig.Builder()
            .showAudio2VideoSwitchOnTheCall(false)
            .showVideo2AudioSwitchOnTheCall(true)
            .build();
    Screen s = aliceCalls(NECallType.AUDIO);
    bobAccepts();
    assertEquals(View.GONE, view(s, R.id.ivCallChannelTypeChange).getVisibility());
    // The call is hung up before the next one, so each aliceCalls here starts from no active call.
    click(s, R.id.ivHangUp);
    s = aliceCalls(NECallType.VIDEO);
    bobAccepts();
    assertEquals(View.VISIBLE, view(s, R.id.ivCallChannelTypeChange).getVisibility());
    click(s, R.id.ivCallChannelTypeChange);
    // The click alone sends bob a control, read as 1/1; no dialog is checked on this path.
    assertEquals("1/1", bobLastControl());
    click(s, R.id.ivHangUp);

    // Floating window button: asks for the overlay permission first, then opens the window, which
    // leads back to the call.
    Screen.config = new P2PUIConfig.Builder().enableFloatingWindow(true).build();
    s = aliceCalls(NECallType.AUDIO);
    assertEquals(View.VISIBLE, view(s, R.id.ivFloatingWindow).getVisibility());
    // With overlays not allowed, the first click shows the permission tip. Its OK button opens the
    // system overlay-permission settings, and no window is added.
    ShadowSettings.setCanDrawOverlays(false);
    click(s, R.id.ivFloatingWindow);
    assertTrue(dialog().findViewById(R.id.tv_tip_ok).performClick());
    assertEquals(
        Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(s).getNextStartedActivity().getAction());
    assertEquals(0, floatingWindows());
    // Once the permission is granted, the same click adds one floating window.
    ShadowSettings.setCanDrawOverlays(true);
    click(s, R.id.ivFloatingWindow);
    assertEquals(1, floatingWindows());
    WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    // Clicking the floating window's root removes the window and starts the call screen again;
    // that start is read from s, the activity that started it.
    for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
      if (v.findViewById(R.id.tvAudioTip) != null) {
        v.performClick();
      }
    }
    assertEquals(0, floatingWindows());
    assertEquals(Screen.class.getName(),
        shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    // Destroyed through its controller so that the next aliceCalls builds a fresh screen.
    screen.destroy();

    // Leaving the app during a call opens the floating window only when enabled.
    s = aliceCalls(NECallType.VIDEO);
    // userLeaving calls onUserLeaveHint, as pressing home does; with the default config no window
    // appears.
    screen.userLeaving();
    assertEquals(0, floatingWindows());
    screen.destroy();
    Screen.config = new P2PUIConfig.Builder().enableAutoFloatingWindowWhenHome(true).build();
    s = aliceCalls(NECallType.VIDEO);
    screen.userLeaving();
    assertEquals(1, floatingWindows());
    screen.destroy();
    // Destroying the screen also removes the window that opened on leaving.
    assertEquals(0, floatingWindows());

    // Foreground service with its notification while the screen is up.
    Screen.config = new P2PUIConfig.Builder().enableForegroundService(true).build();
    s = aliceCalls(NECallType.AUDIO);
    // The service start is only recorded, so the test builds and starts the service itself to
    // check its foreground notification.
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(CallForegroundService.class.getName(), started.getComponent().getClassName());
    ServiceController<CallForegroundService> service =
        Robolectric.buildService(CallForegroundService.class, started).create().startCommand(0, 1);
    assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
    // Alice cancels the unanswered call; after the screen is destroyed the service has been asked
    // to stop.
    click(s, R.id.ivCancel);
    screen.destroy();
    assertEquals(
        CallForegroundService.class.getName(),
        shadowOf(app).getNextStoppedService().getComponent().getClassName());
  }

  @Test
  public void languageChoosesTheTexts() {
    init(NECallUILanguage.EN, false);
    Screen s = aliceCalls(NECallType.AUDIO);
    assertEquals("Waiting for the other party to answer…", text(s, R.id.tvOtherCallTip));
    screen.destroy();
    // The kit is destroyed before the second init so that the second init can take ZH_HANS.
    CallKitUI.destroy();
    init(NECallUILanguage.ZH_HANS, false);
    s = aliceCalls(NECallType.AUDIO);
    assertEquals("正在等待对方接听…", text(s, R.id.tvOtherCallTip));
    assertEquals("取消", text(s, R.id.tvCancelTip));
  }
}

/*
 * Drives NERTCVideoCallImpl end to end under Robolectric, signed in as alice, with a Peer playing
 * bob. Every delegate, JoinChannelCallBack, RequestCallback and CallOrderListener is a dynamic
 * proxy from recording, which appends each call's prefixed method name and its arguments to two
 * parallel lists; assertions read the newest arguments through last or count how often a name
 * occurred. setUp resets both SDKs, configures alice, sets up the shared instance, adds the
 * delegate and then creates bob; tearDown destroys the instance and restores the default record
 * provider. Each action is followed by idle so that queued callbacks have run before an assertion.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import static com.netease.yunxin.kit.call.p2p.Peer.await;
import static com.netease.yunxin.kit.call.p2p.Peer.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.yunxin.kit.call.p2p.NECallEngine;
import com.netease.yunxin.kit.call.p2p.Peer;
import com.netease.yunxin.kit.call.p2p.Peer.Invite;
import com.netease.yunxin.kit.call.p2p.extra.DefaultNERecordProvider;
import com.netease.yunxin.kit.call.p2p.model.NECallEndInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallTypeChangeInfo;
import com.netease.yunxin.kit.call.p2p.model.NERecord;
import com.netease.yunxin.nertc.nertcvideocall.bean.InvitedInfo;
import com.netease.yunxin.nertc.nertcvideocall.bean.P2PCustomInfo;
import com.netease.yunxin.nertc.nertcvideocall.model.CallOrderListener;
import com.netease.yunxin.nertc.nertcvideocall.model.JoinChannelCallBack;
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCCallingDelegate;
import com.netease.yunxin.nertc.nertcvideocall.model.VideoCallOptions;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERTCInternalDelegateManager;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The legacy NERTCVideoCall API as an app drives it, logged in as alice; the IM and RTC stand-ins
 * play bob on the other side.
 */
@RunWith(RobolectricTestRunner.class)
public class NERTCVideoCallTest {
  private static final String APP_KEY = "appKey";
  private static final long ALICE_UID = 555;

  private final Application app = RuntimeEnvironment.getApplication();
  /** Every recorded call: its name (with the listener's prefix) and its arguments. */
  private final List<String> names = new ArrayList<>();
  /**
   * Index i here belongs to names.get(i).
   */
  private final List<Object[]> args = new ArrayList<>();
  /**
   * Empty prefix, so its callbacks appear under bare names such as "onInvited".
   */
  private final NERTCCallingDelegate delegate = recording(NERTCCallingDelegate.class, "");
  /**
   * The shared singleton, which is why each test sets it up again and tearDown destroys it.
   */
  private NERTCVideoCallImpl videoCall;
  private Peer bob;

  @Before
  public void setUp() {
    // Both SDKs are cleared before config so that no channel, login or engine from an earlier test
    // carries over.
    NIMClient.reset();
    NERtcEx.reset();
    SDKOptions options = new SDKOptions();
    options.appKey = APP_KEY;
    NIMClient.config(app, new LoginInfo("alice", "token", APP_KEY), options);
    videoCall = NERTCVideoCallImpl.sharedInstance();
    // Gives alice RTC uid 555, which the tests check in onJoinChannel.
    videoCall.setupAppKey(app, APP_KEY, options());
    videoCall.addDelegate(delegate);
    bob = new Peer("bob");
  }

  @After
  public void tearDown() {
    videoCall.destroy();
    // The engine is a process-wide singleton, so a record provider installed during a test is
    // replaced by the default before the next one.
    NECallEngine.sharedInstance().setCallRecordProvider(new DefaultNERecordProvider());
    // Drains work queued by destroy before the SDKs are reset.
    idle();
    NIMClient.reset();
    NERtcEx.reset();
  }

  private static VideoCallOptions options() {
    VideoCallOptions options = new VideoCallOptions();
    options.currentUserRtcUId = ALICE_UID;
    return options;
  }

  /** A listener that records each call it gets under prefix + method name. */
  private <T> T recording(Class<T> type, String prefix) {
    // Object methods are answered here instead of being recorded: identity equals and hashCode let
    // the proxy be added to and removed from collections. Every other method is recorded and
    // returns null, which suits void methods; a method returning a primitive would throw
    // NullPointerException on unboxing.
    return type.cast(
        Proxy.newProxyInstance(
            type.getClassLoader(),
            new Class<?>[] {type},
            (self, method, arguments) -> {
              switch (method.getName()) {
                case "equals":
                  return self == arguments[0];
                case "hashCode":
                  return System.identityHashCode(self);
                case "toString":
                  return prefix + type.getSimpleName();
                default:
                  names.add(prefix + method.getName());
                  // A no-argument method gets null from Proxy, so an empty array keeps last()
                  // returning an array.
                  args.add(arguments == null ? new Object[0] : arguments);
                  return null;
              }
            }));
  }

  @SuppressWarnings("unchecked")
  private RequestCallback<Void> requestCallback() {
    // Shares the "cb." prefix with the JoinChannelCallBack proxies, so count("cb.onSuccess")
    // totals all of a test's request callbacks.
    return recording(RequestCallback.class, "cb.");
  }

  private Object[] last(String name) {
    // lastIndexOf picks the newest call; the message lists everything recorded.
    int i = names.lastIndexOf(name);
    assertTrue(name + " not in " + names, i >= 0);
    return args.get(i);
  }

  private int count(String name) {
    return Collections.frequency(names, name);
  }

  @Test
  public void callConnectsWhenThePeerAcceptsAndHangupClosesIt() {
    videoCall.call("bob", ChannelType.VIDEO, "hi", recording(JoinChannelCallBack.class, "cb."));
    idle();
    // The first value is the action: the tests pair 1 with call, 2 with cancel, 3 with accept, 4
    // with reject and 5 with hangup; the second is 0 on success, or the error code as in 130009
    // below.
    assertArrayEquals(new Object[] {1, 0}, last("onLocalAction"));
    Invite invite = bob.invite();
    assertEquals(invite.channelId, ((ChannelFullInfo) last("cb.onJoinChannel")[0]).getChannelId());

    bob.acceptAndJoin(invite);
    // Only the first three arguments are compared: alice's account, her uid 555 and the RTC
    // channel.
    assertArrayEquals(new Object[] {"alice", ALICE_UID, invite.rtcName},
        Arrays.copyOf(last("onJoinChannel"), 3));
    assertArrayEquals(new Object[] {"bob"}, last("onUserEnter"));
    // 3 once both sides are in the channel; the tests also see 2 while an invite is pending and 0
    // when idle.
    assertEquals(3, videoCall.getCurrentState());
    assertEquals(Peer.UID, videoCall.getRtcUidByAccId("bob"));

    // bob's own engine; alice sees the changes keyed by account, mapped from uid 777.
    bob.rtc.enableLocalVideo(true);
    bob.rtc.muteLocalAudioStream(true);
    idle();
    assertArrayEquals(new Object[] {"bob", true}, last("onCameraAvailable"));
    assertArrayEquals(new Object[] {"bob", true}, last("onAudioMuted"));

    // The three-argument hangup sends its first argument as extra info and its reason to bob.
    videoCall.hangup(invite.rtcName, 15, requestCallback());
    idle();
    assertEquals(1, count("cb.onSuccess"));
    assertArrayEquals(new Object[] {5, 0}, last("onLocalAction"));
    // onCallEnd carries the call id bob got in the invite's custom info.
    assertArrayEquals(new Object[] {invite.callId}, last("onCallEnd"));
    P2PCustomInfo close =
        P2PCustomInfo.fromJson(bob.last(SignallingEventType.CLOSE).getCustomInfo());
    assertEquals(15, close.getHangupReasonCode(0));
    assertEquals(invite.rtcName, close.getExtraInfo());
  }

  @Test
  public void incomingInviteReachesOnInvitedAndIsAccepted() {
    // bob.call awaits, and so idles, which means onInvited is already recorded; null custom info
    // gives extraInfo "hello".
    Invite call = bob.call("alice", ChannelType.AUDIO, null);
    InvitedInfo invited = (InvitedInfo) last("onInvited")[0];
    assertEquals("bob", invited.from);
    assertEquals("alice", invited.to);
    assertEquals(call.channelId, invited.channelId);
    assertEquals(call.requestId, invited.requestId);
    assertEquals(call.rtcName, invited.rtcChannelName);
    assertEquals(ChannelType.AUDIO.getValue(), invited.channelType);
    assertEquals("hello", invited.extraInfo);

    videoCall.accept(recording(JoinChannelCallBack.class, "cb."));
    idle();
    assertEquals(call.channelId, ((ChannelFullInfo) last("cb.onJoinChannel")[0]).getChannelId());
    assertArrayEquals(new Object[] {3, 0}, last("onLocalAction"));
    assertNotNull(bob.last(SignallingEventType.ACCEPT));

    bob.joinRtc(call.rtcName, call.token);
    // Argument 1 is alice's RTC uid.
    assertEquals(ALICE_UID, last("onJoinChannel")[1]);
    assertArrayEquals(new Object[] {"bob"}, last("onUserEnter"));

    // bob leaving RTC ends the call.
    bob.rtc.leaveChannel();
    idle();
    assertArrayEquals(new Object[] {"bob"}, last("onUserLeave"));
    // Back to 0 without alice hanging up.
    assertEquals(0, videoCall.getCurrentState());
  }

  @Test
  public void autoJoinWhenCalledJoinsBeforeTheInviteAndAcceptsByInvite() {
    videoCall.enableAutoJoinWhenCalled(true);
    Invite call = bob.call("alice", ChannelType.AUDIO, null);
    // alice joined the channel before she was told of the invite.
    assertNotNull(bob.last(SignallingEventType.JOIN));
    assertEquals(call.requestId, ((InvitedInfo) last("onInvited")[0]).requestId);

    videoCall.accept(recording(JoinChannelCallBack.class, "cb."));
    idle();
    assertEquals(call.channelId, ((ChannelFullInfo) last("cb.onJoinChannel")[0]).getChannelId());
    assertNotNull(bob.last(SignallingEventType.ACCEPT));
    bob.joinRtc(call.rtcName, call.token);
    assertArrayEquals(new Object[] {"bob"}, last("onUserEnter"));
  }

  @Test
  public void cancelRejectAndThePeersAnswersReachDelegatesCallbacksAndTheOrderListener() {
    // The "order." prefix keeps listener calls apart from the delegate's.
    videoCall.setCallOrderListener(recording(CallOrderListener.class, "order."));
    // alice cancels her call: the order goes to bob and to the listener.
    videoCall.call("bob", ChannelType.AUDIO, null, null);
    idle();
    // The call id is read from bob's side of the invite.
    String callId = bob.invite().callId;
    videoCall.cancel(requestCallback());
    idle();
    assertEquals(1, count("cb.onSuccess"));
    assertArrayEquals(new Object[] {2, 0}, last("onLocalAction"));
    assertArrayEquals(new Object[] {callId}, last("onCallEnd"));
    assertNotNull(bob.last(SignallingEventType.CANCEL_INVITE));
    assertArrayEquals(new Object[] {ChannelType.AUDIO, "bob"}, last("order.onCanceled"));
    // The cancel sent bob one custom notification; his reject below adds a second.
    assertEquals(1, bob.notifications.size());

    // bob rejects alice's next call.
    videoCall.call("bob", ChannelType.VIDEO, null, null);
    idle();
    Invite invite = bob.invite();
    // bob rejects through raw signalling, not through the engine.
    await(bob.signal.rejectInvite(new InviteParamBuilder(invite.channelId, "alice", invite.requestId)));
    assertArrayEquals(new Object[] {"bob"}, last("onRejectByUserId"));
    assertArrayEquals(new Object[] {ChannelType.VIDEO, "bob"}, last("order.onReject"));
    assertEquals(2, bob.notifications.size());

    // bob cancels his call.
    Invite call = bob.call("alice", ChannelType.VIDEO, null);
    await(bob.signal.cancelInvite(new InviteParamBuilder(call.channelId, "alice", call.requestId)));
    assertArrayEquals(new Object[] {"bob"}, last("onCancelByUserId"));

    // bob calls again: hanging up another channel fails and keeps the invite; alice rejects it.
    bob.call("alice", ChannelType.VIDEO, null);
    // A channel name that does not match the pending call fails with 130009 and leaves the invite
    // in state 2.
    videoCall.hangup("another", requestCallback());
    idle();
    assertArrayEquals(new Object[] {130009}, last("cb.onFailed"));
    assertArrayEquals(new Object[] {5, 130009}, last("onLocalAction"));
    assertEquals(2, videoCall.getCurrentState());
    videoCall.reject(requestCallback());
    idle();
    // 2 counts the cancel's onSuccess and this reject's; the failed hangup went to onFailed.
    assertEquals(2, count("cb.onSuccess"));
    assertArrayEquals(new Object[] {4, 0}, last("onLocalAction"));
    assertNotNull(bob.last(SignallingEventType.REJECT));
    assertEquals(0, videoCall.getCurrentState());
  }

  @Test
  public void aSecondSetupAppKeyDoesNotDoubleTheCallbacks() {
    // Called a second time on top of setUp; every count of 1 below shows listeners were not
    // registered twice.
    videoCall.setupAppKey(app, APP_KEY, options());
    Invite call = bob.call("alice", ChannelType.VIDEO, null);
    assertEquals(1, count("onInvited"));
    // A null callback is accepted.
    videoCall.accept(null);
    idle();
    bob.joinRtc(call.rtcName, call.token);
    assertEquals(1, count("onJoinChannel"));
    assertEquals(1, count("onUserEnter"));
  }

  @Test
  public void endReasonsAndRecordStatesMapToTheLegacyCallbacks() {
    NERTCInternalDelegateManager manager = new NERTCInternalDelegateManager();
    manager.addCallback(delegate);
    // Feeds end reasons 0 to 21 straight into the wrapper; expected[code] is the legacy callback
    // the delegate gets last, so reason 2 gives timeOut and reason 21 gives onError with (21,
    // "why", true).
    WrapperCallKitDelegate wrapper = new WrapperCallKitDelegate(manager);
    String[] expected = {
      "onCallEnd", "onError", "timeOut", "onError", "onError", "onError", "onError", "onError",
      "onError", "onError", "onDisconnect", "onCallEnd", "onCancelByUserId", "onCallEnd",
      "onRejectByUserId", "onCallEnd", "onCallEnd", "onCallEnd", "onCallEnd", "onUserDisconnect",
      "onUserLeave", "onError"
    };
    for (int code = 0; code < expected.length; code++) {
      wrapper.onCallEnd(new NECallEndInfo(code, "why", null));
      assertEquals("reason " + code, expected[code], names.get(names.size() - 1));
    }
    assertArrayEquals(new Object[] {21, "why", true}, last("onError"));
    wrapper.onCallTypeChange(new NECallTypeChangeInfo(2, 1));
    // Type change 2 arrives as ChannelType.VIDEO with the second value passed through.
    assertArrayEquals(new Object[] {ChannelType.VIDEO, 1}, last("onCallTypeChange"));
    wrapper.onVideoAvailable("bob", false);
    assertArrayEquals(new Object[] {"bob", false}, last("onCameraAvailable"));

    // Record states 2 to 5 reach the listener; with the order off nothing is sent to bob.
    int before = names.size();
    WrapperRecordProvider provider =
        new WrapperRecordProvider(false, recording(CallOrderListener.class, "order."));
    // State 1 produces no call; states 2, 3, 4 and 5 give onCanceled, onReject, onTimeout and
    // onBusy in that order, and record type 1 maps to AUDIO.
    for (int state = 1; state <= 5; state++) {
      provider.onRecordSend(new NERecord("bob", 1, state));
    }
    idle();
    assertEquals(
        Arrays.asList("order.onCanceled", "order.onReject", "order.onTimeout", "order.onBusy"),
        names.subList(before, names.size()));
    assertArrayEquals(new Object[] {ChannelType.AUDIO, "bob"}, last("order.onBusy"));
    assertTrue(bob.notifications.isEmpty());
  }
}

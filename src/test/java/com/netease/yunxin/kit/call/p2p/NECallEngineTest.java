/*
 * Drives NECallEngine for one-to-one calls under Robolectric as alice, with bob and carol as Peer
 * objects that use signalling and RTC from their side. Each test starts from reset IM and RTC,
 * sets the engine up with delegate registered, and runs engine operations through run, which idles
 * the main looper and requires exactly one CommonResult. The delegate adds info objects or short
 * strings to seen; tests take the newest entry of a type through last or compare the strings. The
 * Peer objects record the signalling events, custom info, notifications and RTC events that reach
 * them, and the tests check these after each step.
 */
package com.netease.yunxin.kit.call.p2p;

import static com.netease.yunxin.kit.call.p2p.Peer.await;
import static com.netease.yunxin.kit.call.p2p.Peer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.event.UserJoinEvent;
import com.netease.nimlib.sdk.avsignalling.model.JoinAndAcceptParam;
import com.netease.yunxin.kit.call.NEResultObserver;
import com.netease.yunxin.kit.call.p2p.Peer.Invite;
import com.netease.yunxin.kit.call.p2p.model.NECallConfig;
import com.netease.yunxin.kit.call.p2p.model.NECallEndInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallEngineDelegate;
import com.netease.yunxin.kit.call.p2p.model.NECallInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallType;
import com.netease.yunxin.kit.call.p2p.model.NECallTypeChangeInfo;
import com.netease.yunxin.kit.call.p2p.model.NEInviteInfo;
import com.netease.yunxin.kit.call.p2p.model.NESetupConfig;
import com.netease.yunxin.kit.call.p2p.param.NECallParam;
import com.netease.yunxin.kit.call.p2p.param.NEHangupParam;
import com.netease.yunxin.kit.call.p2p.param.NESwitchParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.CommonResult;
import com.netease.yunxin.nertc.nertcvideocall.bean.P2PCustomInfo;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * NECallEngine as an app drives it, logged in as alice; the IM and RTC stand-ins play bob (and
 * carol) on the other side.
 */
@RunWith(RobolectricTestRunner.class)
public class NECallEngineTest {
  /**
   * The same key is used for the IM login and for every engine setup, including the one rebuilt in
   * the RTC-join test.
   */
  private static final String APP_KEY = "appKey";

  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Connected, invited and end infos are added as objects. Type changes are added as
   * "callType/state", for example "2/2". Media callbacks are added as strings such as "video bob
   * true".
   */
  private final List<Object> seen = new ArrayList<>();
  private final NECallEngineDelegate delegate =
      new NECallEngineDelegate() {
        @Override
        public void onReceiveInvited(NEInviteInfo info) {
          seen.add(info);
        }

        @Override
        public void onCallConnected(NECallInfo info) {
          seen.add(info);
        }

        @Override
        public void onCallTypeChange(NECallTypeChangeInfo info) {
          seen.add(info.callType + "/" + info.state);
        }

        @Override
        public void onCallEnd(NECallEndInfo info) {
          seen.add(info);
        }

        @Override
        public void onVideoAvailable(String userId, boolean available) {
          seen.add("video " + userId + " " + available);
        }

        @Override
        public void onVideoMuted(String userId, boolean mute) {
          seen.add("videoMuted " + userId + " " + mute);
        }

        @Override
        public void onAudioMuted(String userId, boolean mute) {
          seen.add("audioMuted " + userId + " " + mute);
        }
      };
  /**
   * This is the shared instance; tearDown destroys it so the next setup starts over.
   */
  private NECallEngine engine;
  private Peer bob;

  @Before
  public void setUp() {
    // The IM login as alice is configured before the engine setup, and bob is created afterwards.
    NIMClient.reset();
    NERtcEx.reset();
    SDKOptions options = new SDKOptions();
    options.appKey = APP_KEY;
    NIMClient.config(app, new LoginInfo("alice", "token", APP_KEY), options);
    engine = NECallEngine.sharedInstance();
    setup(new NESetupConfig.Builder(APP_KEY));
    bob = new Peer("bob");
  }

  @After
  public void tearDown() {
    // destroy comes first, and idle runs what it posted, before the resets clear IM and RTC for
    // the next test.
    engine.destroy();
    idle();
    NIMClient.reset();
    NERtcEx.reset();
  }

  /**
   * Every call registers delegate again; the RTC-join test destroys the engine and calls this with
   * a different config.
   */
  private void setup(NESetupConfig.Builder config) {
    engine.setup(app, config.build());
    engine.addCallDelegate(delegate);
  }

  /** Runs an engine operation and returns the one result it gives once the looper is idle. */
  private static <T> CommonResult<T> run(Consumer<NEResultObserver<CommonResult<T>>> op) {
    List<CommonResult<T>> results = new ArrayList<>();
    op.accept(results::add);
    idle();
    assertEquals(1, results.size());
    return results.get(0);
  }

  private CommonResult<NECallInfo> callBob(int type) {
    return run(cb -> engine.call(new NECallParam.Builder("bob").callType(type).build(), cb));
  }

  private CommonResult<Void> hangup() {
    return run(cb -> engine.hangup(new NEHangupParam(), cb));
  }

  private CommonResult<Void> switchTo(int type, int state) {
    return run(cb -> engine.switchCallType(new NESwitchParam(type, state), cb));
  }

  /**
   * Scans from newest to oldest and returns null when no entry of the type exists, which lets
   * tests assert that no invite arrived.
   */
  @SuppressWarnings("unchecked")
  private <T> T last(Class<T> type) {
    for (int i = seen.size() - 1; i >= 0; i--) {
      if (type.isInstance(seen.get(i))) {
        return (T) seen.get(i);
      }
    }
    return null;
  }

  /**
   * Uses the newest end info, so it reports the reason of the call that ended most recently.
   */
  private int endReason() {
    return last(NECallEndInfo.class).reasonCode;
  }

  /**
   * In these tests the status is 1 after alice calls, 2 while an invite waits for her, 3 once
   * connected and 0 after the end.
   */
  private int status() {
    return engine.getCallInfo().callStatus;
  }

  /** Alice calls bob, bob accepts and joins RTC: the call is connected. Returns alice's uid. */
  private long connect(int type) {
    callBob(type);
    Invite invite = bob.invite();
    bob.acceptAndJoin(invite);
    NECallInfo connected = last(NECallInfo.class);
    assertNotNull(connected);
    return connected.callerInfo.uid;
  }

  @Test
  public void outgoingCallConnectsAndHangupClosesTheChannel() {
    CommonResult<NECallInfo> called = callBob(NECallType.VIDEO);
    assertEquals(0, called.code);
    assertEquals(1, called.data.callStatus);
    // The invite's custom info carries the same callId that the engine returned to alice.
    InvitedEvent event = (InvitedEvent) bob.last(SignallingEventType.INVITE);
    assertEquals("alice", event.getFromAccountId());
    assertEquals(ChannelType.VIDEO, event.getChannelBaseInfo().getType());
    assertEquals(called.data.callId, P2PCustomInfo.fromJson(event.getCustomInfo()).getCallId());

    bob.acceptAndJoin(bob.invite());
    NECallInfo connected = last(NECallInfo.class);
    assertEquals(3, connected.callStatus);
    assertEquals("alice", connected.callerInfo.accId);
    // bob's uid in the connected info is the fixed Peer.UID that bob joins with.
    assertEquals(Peer.UID, connected.getUidByAccId("bob"));
    long aliceUid = connected.callerInfo.uid;
    assertTrue(bob.rtcEvents.contains("joined " + aliceUid));
    assertTrue(bob.rtcEvents.contains("videoStart " + aliceUid));

    // Media changes reach the other side both ways.
    assertEquals(0, engine.setupRemoteView(new NERtcVideoView(app)));
    assertEquals(0, engine.muteLocalAudio(true));
    bob.rtc.enableLocalVideo(true);
    bob.rtc.muteLocalAudioStream(true);
    idle();
    assertTrue(bob.rtcEvents.contains("audioMute " + aliceUid + " true"));
    assertTrue(seen.contains("video bob true"));
    assertTrue(seen.contains("audioMuted bob true"));

    // Hanging up a connected call ends it with 15. bob sees the channel closed and alice leave
    // RTC, and the status returns to 0.
    assertEquals(0, hangup().code);
    assertEquals(15, endReason());
    assertNotNull(bob.last(SignallingEventType.CLOSE));
    assertTrue(bob.rtcEvents.contains("left " + aliceUid));
    assertEquals(0, status());
  }

  @Test
  public void incomingInviteIsAcceptedConnectsAndEndsWhenTheCallerLeaves() {
    // A call from bob is reported to alice as an invite with the audio type, the extra info and
    // the channel id, and her status becomes 2.
    Invite call = bob.call("alice", ChannelType.AUDIO, null);
    NEInviteInfo invited = last(NEInviteInfo.class);
    assertEquals("bob", invited.callerAccId);
    assertEquals(NECallType.AUDIO, invited.callType);
    assertEquals("hello", invited.extraInfo);
    assertEquals(call.channelId, invited.channelId);
    assertEquals(2, status());

    // accept answers with status 2 rather than 3, because the call only connects once bob is in
    // RTC.
    CommonResult<NECallInfo> accepted = run(engine::accept);
    assertEquals(0, accepted.code);
    assertEquals(2, accepted.data.callStatus);
    assertNotNull(bob.last(SignallingEventType.ACCEPT));
    // The uid alice signals when she joins is the callee uid that accept reported.
    long aliceUid = ((UserJoinEvent) bob.last(SignallingEventType.JOIN)).getMemberInfo().getUid();
    assertEquals(accepted.data.calleeInfo.uid, aliceUid);


    // bob joins RTC with the invite's channel name and token, and the engine reports the call as
    // connected with bob as caller.
    bob.joinRtc(call.rtcName, call.token);
    assertTrue(bob.rtcEvents.contains("joined " + aliceUid));
    NECallInfo connected = last(NECallInfo.class);
    assertEquals(3, connected.callStatus);
    assertEquals("bob", connected.callerInfo.accId);

    // The caller leaving RTC ends the call (20), and alice closes the channel.
    bob.rtc.leaveChannel();
    idle();
    assertEquals(20, endReason());
    assertNotNull(bob.last(SignallingEventType.CLOSE));
    assertEquals(0, status());
  }

  @Test
  public void cancelAndRejectEndTheCallOnBothSidesBeforeItConnects() {
    // alice cancels her own call: bob hears the cancel, alice ends with 11 and sends the record.
    callBob(NECallType.AUDIO);
    assertEquals(0, hangup().code);
    assertEquals(11, endReason());
    assertNotNull(bob.last(SignallingEventType.CANCEL_INVITE));
    // Cancelling sends bob a record notification with call type audio and state 2.
    assertRecord(NECallType.AUDIO, 2);

    // bob cancels his call to alice: 12.
    Invite call = bob.call("alice", ChannelType.VIDEO, null);
    // await makes bob's cancel finish before the end reason is read.
    await(bob.signal.cancelInvite(new InviteParamBuilder(call.channelId, "alice", call.requestId)));
    assertEquals(12, endReason());
    assertEquals(0, status());

    // alice rejects bob's next call: bob hears the reject, alice ends with 13.
    bob.call("alice", ChannelType.VIDEO, null);
    assertEquals(2, status());
    assertEquals(0, hangup().code);
    assertEquals(13, endReason());
    assertNotNull(bob.last(SignallingEventType.REJECT));
    assertEquals(0, status());
  }

  /**
   * The record is bob's newest notification, which must start with the sender "alice" and a space
   * before the JSON. optInt reads a missing field as 0, and that makes the assertion fail.
   */
  private void assertRecord(int callType, int callState) {
    String record = bob.notifications.get(bob.notifications.size() - 1);
    assertTrue(record, record.startsWith("alice "));
    JSONObject json = parse(record.substring("alice ".length()));
    assertEquals(callType, json.optInt("callType"));
    assertEquals(callState, json.optInt("callState"));
  }

  /**
   * The failure message keeps the text that failed to parse.
   */
  private static JSONObject parse(String json) {
    try {
      return new JSONObject(json);
    } catch (Exception e) {
      throw new AssertionError(json, e);
    }
  }

  @Test
  public void remoteRejectReasonsAreReadFromTheCustomInfo() {
    // Each custom info maps by index to an end reason and a record state. null and malformed JSON
    // both give 14 and 3, "601" gives 3 and 5, and a reason code of 2 gives 2 and 4.
    String[] customInfos = {
      null, "601", P2PCustomInfo.instance().hangupReasonCode(2).toJson(), "{not json"
    };
    int[] reasons = {14, 3, 2, 14};
    int[] records = {3, 5, 4, 3};
    for (int i = 0; i < customInfos.length; i++) {
      callBob(NECallType.VIDEO);
      Invite invite = bob.invite();
      await(
          bob.signal.rejectInvite(
              new InviteParamBuilder(invite.channelId, "alice", invite.requestId)
                  .customInfo(customInfos[i])));
      // The custom info is the message, so a failure shows which case broke.
      assertEquals(customInfos[i], reasons[i], endReason());
      assertRecord(NECallType.VIDEO, records[i]);
      assertEquals(0, status());
    }
  }

  @Test
  public void busyUserRejectsAnotherInviteAndKeepsItsCall() {
    callBob(NECallType.AUDIO);
    Peer carol = new Peer("carol");
    // carol calls while alice's outgoing call is still open. carol's reject carries reason code 3,
    // no invite reaches alice, and her call to bob stays at status 1.
    carol.call("alice", ChannelType.AUDIO, null);
    P2PCustomInfo reply = P2PCustomInfo.fromJson(carol.lastCustomInfo(SignallingEventType.REJECT));
    assertEquals(3, reply.getHangupReasonCode(0));
    assertNull(last(NEInviteInfo.class));
    assertEquals(1, status());
    assertEquals("bob", engine.getCallInfo().calleeInfo.accId);
  }

  @Test
  public void unansweredCallsTimeOutOnBothSides() {
    // With a 5000 ms timeout, alice is still calling at 4000 ms and has ended with 2 by 5500 ms.
    // Her cancel to bob carries reason code 2, and the record has state 4.
    engine.setTimeout(5000);
    callBob(NECallType.AUDIO);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
    assertEquals(1, status());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    assertEquals(2, endReason());
    P2PCustomInfo cancel =
        P2PCustomInfo.fromJson(bob.lastCustomInfo(SignallingEventType.CANCEL_INVITE));
    assertEquals(2, cancel.getHangupReasonCode(0));
    assertRecord(NECallType.AUDIO, 4);

    // The callee's countdown rejects with reason 2.
    bob.call("alice", ChannelType.AUDIO, null);
    // Idling 5500 ms lets alice's countdown as callee run out, so the call from bob ends with
    // status 0.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
    assertEquals(0, status());
    P2PCustomInfo reject = P2PCustomInfo.fromJson(bob.lastCustomInfo(SignallingEventType.REJECT));
    assertEquals(2, reject.getHangupReasonCode(0));
  }

  /**
   * Returns the custom info of the newest control event bob received.
   */
  private String lastControl() {
    return bob.lastCustomInfo(SignallingEventType.CONTROL);
  }

  @Test
  public void switchCallTypeWithoutConfirmationAppliesAtOnce() {
    long aliceUid = connect(NECallType.AUDIO);
    String channelId = engine.getCallInfo().signalInfo.channelId;

    // Without confirmation, alice's request with state 1 is applied at once: the delegate sees
    // "2/2" and bob's engine sees her video start.
    assertEquals(0, switchTo(NECallType.VIDEO, 1).code);
    assertEquals("2/2", seen.get(seen.size() - 1));
    assertEquals(NECallType.VIDEO, engine.getCallInfo().callType);
    assertTrue(bob.rtcEvents.contains("videoStart " + aliceUid));
    // The request (cid 3) and, for older peers, a cid 2 request were sent.
    List<Integer> cids = new ArrayList<>();
    for (ChannelCommonEvent event : bob.events) {
      if (event.getEventType() == SignallingEventType.CONTROL) {
        JSONObject json = parse(event.getCustomInfo());
        cids.add(json.optInt("cid"));
        assertEquals(NECallType.VIDEO, json.optInt("type"));
        assertEquals(1, json.optInt("state"));
      }
    }
    assertEquals(List.of(3, 2), cids);

    // bob asks for audio: applied at once too.
    bob.control(channelId, 3, NECallType.AUDIO, 1);
    assertEquals("1/2", seen.get(seen.size() - 1));
    assertEquals(NECallType.AUDIO, engine.getCallInfo().callType);
    assertTrue(bob.rtcEvents.contains("videoStop " + aliceUid));

    // bob hangs up: alice ends with 16 and gets his extra info.
    await(
        bob.signal.close(
            channelId, false, P2PCustomInfo.instance().hangupReasonCode(0).extraInfo("bye").toJson()));
    assertEquals(16, endReason());
    assertEquals("bye", last(NECallEndInfo.class).extraString);
  }

  @Test
  public void switchCallTypeWithConfirmationWaitsForTheAnswer() {
    // With this config a type switch waits for the other side, as the steps below show.
    engine.setCallConfig(new NECallConfig(true, true, true));
    long aliceUid = connect(NECallType.AUDIO);
    String channelId = engine.getCallInfo().signalInfo.channelId;

    // bob asks for video: alice is asked (state 1) and nothing changes yet.
    bob.control(channelId, 3, NECallType.VIDEO, 1);
    assertEquals("2/1", seen.get(seen.size() - 1));
    assertEquals(NECallType.AUDIO, engine.getCallInfo().callType);

    // alice agrees: bob gets state 2 and the call becomes video.
    assertEquals(0, switchTo(NECallType.VIDEO, 2).code);
    assertEquals(2, parse(lastControl()).optInt("state"));
    assertEquals("2/2", seen.get(seen.size() - 1));
    assertEquals(NECallType.VIDEO, engine.getCallInfo().callType);
    assertTrue(bob.rtcEvents.contains("videoStart " + aliceUid));

    // alice asks for audio: she waits, and bob's refusal (state 3) leaves the call on video.
    int before = seen.size();
    assertEquals(0, switchTo(NECallType.AUDIO, 1).code);
    assertEquals(1, parse(lastControl()).optInt("state"));
    assertEquals(before, seen.size());
    bob.control(channelId, 3, NECallType.AUDIO, 3);
    assertEquals("1/3", seen.get(seen.size() - 1));
    assertEquals(NECallType.VIDEO, engine.getCallInfo().callType);
  }

  @Test
  public void operationsOutOfTurnAreRefused() {
    // Without a call, accept, hangup and switch all fail, and setupRemoteView returns 130001.
    assertNotEquals(0, run(engine::accept).code);
    assertNotEquals(0, hangup().code);
    assertNotEquals(0, switchTo(NECallType.VIDEO, 1).code);
    assertEquals(130001, engine.setupRemoteView(new NERtcVideoView(app)));

    // While her call is going out, a second call and an accept both fail. The status stays 1, and
    // bob holds only the first invite.
    callBob(NECallType.AUDIO);
    assertNotEquals(0, callBob(NECallType.AUDIO).code);
    assertNotEquals(0, run(engine::accept).code);
    assertEquals(1, status());
    assertEquals(1, bob.events.size());
  }

  @Test
  public void invitesWithoutTheEngineCustomInfoAreIgnored() {
    // None of these custom infos carry what the engine expects, so no invite is reported and the
    // status stays 0.
    bob.call("alice", ChannelType.AUDIO, P2PCustomInfo.instance().channelName("room").toJson());
    bob.call("alice", ChannelType.AUDIO, P2PCustomInfo.instance().version("2.6.0").toJson());
    bob.call("alice", ChannelType.AUDIO, "not json");
    assertNull(last(NEInviteInfo.class));
    assertEquals(0, status());
  }

  @Test
  public void remoteRtcJoinWaitsForItsSignalJoinAcrossOtherJoins() {
    // The engine is destroyed first so setup can take the enableJoinRtcWhenCall config.
    engine.destroy();
    setup(new NESetupConfig.Builder(APP_KEY).enableJoinRtcWhenCall(true));
    callBob(NECallType.AUDIO);
    Invite invite = bob.invite();

    // bob is in RTC before his signal join, so his uid cannot be matched to him yet.
    bob.joinRtc(invite.rtcName, "early");
    assertNull(last(NECallInfo.class));
    // Another member's join does not resolve bob's uid; the wait must go on.
    Peer carol = new Peer("carol");
    // carol joins the signalling channel with uid 0. Her join does not identify bob's RTC uid, so
    // no connected info appears yet.
    await(carol.signal.join(invite.channelId, 0, null, false, null, 0L, null));
    assertNull(last(NECallInfo.class));

    // bob's signal join with Peer.UID matches the uid already in RTC, and only then does the call
    // connect with status 3.
    await(
        bob.signal.joinAndAccept(
            new JoinAndAcceptParam.JoinAndAcceptParamBuilder(
                    invite.channelId, "alice", invite.requestId)
                .withSelfUid(Peer.UID)
                .build()));
    NECallInfo connected = last(NECallInfo.class);
    assertNotNull(connected);
    assertEquals(3, connected.callStatus);
  }
}

/*
 * Gives the tests a second user: a signalling client from NIMClient.actAs that records every
 * online signalling event and custom notification it receives, plus an RTC engine made by each
 * joinRtc with this object as its callback, so remote-user events land in rtcEvents as short
 * strings. The static idle and await drain the Robolectric main looper so that queued SDK
 * callbacks have run before a test asserts. The instance helpers build signalling requests from
 * the recorded events: after alice calls, invite() reads the newest INVITE, and acceptAndJoin
 * accepts it and joins RTC with the token from the reply.
 */
package com.netease.yunxin.kit.call.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.model.CallExParam;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.JoinAndAcceptParam;
import com.netease.nimlib.sdk.avsignalling.model.JoinAndAcceptResult;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.yunxin.nertc.nertcvideocall.bean.P2PControlInfo;
import com.netease.yunxin.nertc.nertcvideocall.bean.P2PCustomInfo;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcCallbackExTemp;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Another user for the tests (alice is the logged-in one): its IM client through NIMClient.actAs
 * and its RTC engine through newPeer.
 */
public final class Peer extends NERtcCallbackExTemp {
  /** The RTC uid a peer brings. */
  public static final long UID = 777;

  /**
   * The IM account this peer acts as; call reports it as the inviter.
   */
  public final String account;
  public final SignallingService signal;
  /** The RTC engine of the last joinRtc: a new one each time, as a new device would be. */
  public NERtcEx rtc;
  /**
   * Online signalling events in arrival order; last() scans it from the end.
   */
  public final List<ChannelCommonEvent> events = new ArrayList<>();
  public final List<String> rtcEvents = new ArrayList<>();
  /** Custom notifications received, as "from content". */
  public final List<String> notifications = new ArrayList<>();

  public Peer(String account) {
    this.account = account;
    // The second argument true on each observe call registers the observer for this account only.
    NIMClient.Actor actor = NIMClient.actAs(account);
    signal = actor.getService(SignallingService.class);
    actor.getService(SignallingServiceObserver.class).observeOnlineNotification(events::add, true);
    actor
        .getService(MsgServiceObserve.class)
        .observeCustomNotification(
            (CustomNotification n) -> notifications.add(n.getFromAccount() + " " + n.getContent()),
            true);
  }

  /**
   * Runs every task queued on the main looper, so callbacks posted by the SDKs have fired when it
   * returns; tests call it after each action, before asserting.
   */
  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Waits for a stand-in request and returns its value; the code must be 200. */
  @SuppressWarnings("unchecked")
  public static <T> T await(InvocationFuture<T> future) {
    // Slot 0 takes the code and slot 1 the result, because the anonymous callback can only write
    // into an effectively final local; if the callback never fires, slot 0 stays null and the
    // assertion below fails.
    Object[] answer = new Object[2];
    future.setCallback(
        new RequestCallbackWrapper<T>() {
          @Override
          public void onResult(int code, T result, Throwable exception) {
            answer[0] = code;
            answer[1] = result;
          }
        });
    // The callback only runs while the looper is drained, so idle must come before reading answer.
    idle();
    assertEquals(200, answer[0]);
    return (T) answer[1];
  }

  /**
   * Newest first, so with events [INVITE, ACCEPT, INVITE] and type INVITE it returns the one at
   * index 2; null when no event has that type.
   */
  public ChannelCommonEvent last(SignallingEventType type) {
    for (int i = events.size() - 1; i >= 0; i--) {
      if (events.get(i).getEventType() == type) {
        return events.get(i);
      }
    }
    return null;
  }

  public String lastCustomInfo(SignallingEventType type) {
    // Throws NullPointerException when no event of the type arrived.
    return last(type).getCustomInfo();
  }

  /** The last invite this peer got. */
  public Invite invite() {
    InvitedEvent event = (InvitedEvent) last(SignallingEventType.INVITE);
    // Fails with a clear message rather than a NullPointerException when no invite came.
    assertNotNull(event);
    // The RTC channel name and call id come from the JSON custom info, not the event; the token is
    // null because an invitee gets one only by accepting.
    P2PCustomInfo info = P2PCustomInfo.fromJson(event.getCustomInfo());
    return new Invite(
        event.getChannelBaseInfo().getChannelId(), event.getRequestId(), info.getChannelName(),
        event.getFromAccountId(), info.getCallId(), null);
  }

  public void acceptAndJoin(Invite invite) {
    // Joins the signalling channel and accepts in one request with self uid 777; the RTC token is
    // read from the reply's channel base info.
    JoinAndAcceptResult result =
        await(
            signal.joinAndAccept(
                new JoinAndAcceptParam.JoinAndAcceptParamBuilder(
                        invite.channelId, invite.from, invite.requestId)
                    .withSelfUid(UID)
                    .withNertcChannelName(invite.rtcName)
                    .build()));
    assertEquals(200, result.getCallStatus());
    joinRtc(invite.rtcName, result.getChannelFullInfo().getChannelBaseInfo().getNertcToken());
  }

  public void joinRtc(String rtcName, String token) {
    // Passing this registers the Peer as the engine's callback, so the overrides below get the
    // remote events; rtc is replaced on every join.
    rtc = NERtcEx.newPeer(this);
    // joinChannel returns 0 on success; idle then lets the join callbacks reach both sides.
    assertEquals(0, rtc.joinChannel(token, rtcName, UID));
    idle();
  }

  /** Calls account to with customInfo, or with a valid one of the engine's form when null. */
  public Invite call(String to, ChannelType type, String customInfo) {
    // Fresh UUIDs keep the RTC channel and request id unique across calls made in one test.
    String rtcName = UUID.randomUUID().toString();
    String requestId = UUID.randomUUID().toString();
    // The default info sets callId to the request id and channelName to the RTC name, and its
    // extraInfo "hello" is what the video call test expects in onInvited.
    String info =
        customInfo != null
            ? customInfo
            : P2PCustomInfo.instance()
                .callId(requestId)
                .channelName(rtcName)
                .version("2.6.0")
                .extraInfo("hello")
                .toJson();
    ChannelFullInfo full =
        await(
                signal.callEx(
                    new CallExParam.CallExParamBuilder(type, to, requestId)
                        .withSelfUid(UID)
                        .withNertcChannelName(rtcName)
                        .withOfflineEnable(true)
                        .withCustomInfo(info)
                        .build()))
            .getChannelFullInfo();
    // callId is the request id even when a custom info was passed; from is this account, and the
    // token comes from the callEx reply.
    return new Invite(full.getChannelId(), requestId, rtcName, account, requestId,
        full.getChannelBaseInfo().getNertcToken());
  }

  /** Sends alice a call type control. */
  public void control(String channelId, int cid, int type, int state) {
    // The control always goes to "alice"; its payload is the JSON of P2PControlInfo with the given
    // cid, type and state.
    await(
        signal.sendControl(
            channelId, "alice", P2PControlInfo.instance().cid(cid).type(type).state(state).toJson()));
  }

  @Override
  public void onUserJoined(long uid) {
    // Each override below appends "kind uid", for example "joined 555".
    rtcEvents.add("joined " + uid);
  }

  @Override
  public void onUserLeave(long uid, int reason) {
    rtcEvents.add("left " + uid);
  }

  @Override
  public void onUserVideoStart(long uid, int maxProfile) {
    rtcEvents.add("videoStart " + uid);
  }

  @Override
  public void onUserVideoStop(long uid) {
    rtcEvents.add("videoStop " + uid);
  }

  @Override
  public void onUserAudioMute(long uid, boolean muted) {
    // Adds the mute flag, for example "audioMute 555 true".
    rtcEvents.add("audioMute " + uid + " " + muted);
  }

  /** A signalling invite: from is the inviter, token the peer's RTC token once it has one. */
  public static final class Invite {
    public final String channelId;
    public final String requestId;
    public final String rtcName;
    public final String from;
    public final String callId;
    public final String token;

    /**
     * Package-private, so only Peer builds invites; the token is null in those from invite().
     */
    Invite(String channelId, String requestId, String rtcName, String from, String callId,
        String token) {
      this.channelId = channelId;
      this.requestId = requestId;
      this.rtcName = rtcName;
      this.from = from;
      this.callId = callId;
      this.token = token;
    }
  }
}

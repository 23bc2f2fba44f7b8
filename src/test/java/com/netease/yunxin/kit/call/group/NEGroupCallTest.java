/*
 * Drives NEGroupCall end to end under Robolectric as the logged-in account alice, while bob,
 * carol, dave and erin act through NIMClient.actAs. Their custom notifications are parsed into
 * per-account inboxes, and their requests to the group-call server go through serve. Each test
 * starts from reset IM, RTC and server state, then calls group methods through result, which runs
 * the main looper until idle and requires exactly one callback. Observer and receiver callbacks
 * fill changes, hangups and invitations, which the assertions read after each idle. tearDown
 * unregisters both and releases the group instance, so the next setUp must init it again.
 */
package com.netease.yunxin.kit.call.group;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.passthrough.GroupCallServer;
import com.netease.nimlib.sdk.passthrough.PassthroughService;
import com.netease.nimlib.sdk.passthrough.model.PassthroughProxyData;
import com.netease.yunxin.kit.call.NEResultObserver;
import com.netease.yunxin.kit.call.group.param.GroupAcceptParam;
import com.netease.yunxin.kit.call.group.param.GroupCallParam;
import com.netease.yunxin.kit.call.group.param.GroupConfigParam;
import com.netease.yunxin.kit.call.group.param.GroupHangupParam;
import com.netease.yunxin.kit.call.group.param.GroupInviteParam;
import com.netease.yunxin.kit.call.group.param.GroupJoinParam;
import com.netease.yunxin.kit.call.group.param.GroupPushParam;
import com.netease.yunxin.kit.call.group.param.GroupQueryCallInfoParam;
import com.netease.yunxin.kit.call.group.param.GroupQueryMembersParam;
import com.netease.yunxin.kit.call.group.result.GroupAcceptResult;
import com.netease.yunxin.kit.call.group.result.GroupCallResult;
import com.netease.yunxin.kit.call.group.result.GroupHangupResult;
import com.netease.yunxin.kit.call.group.result.GroupInviteResult;
import com.netease.yunxin.kit.call.group.result.GroupJoinResult;
import com.netease.yunxin.kit.call.group.result.GroupQueryCallInfoResult;
import com.netease.yunxin.kit.call.group.result.GroupQueryMembersResult;
import com.netease.yunxin.kit.call.p2p.NECallEngine;
import com.netease.yunxin.kit.call.p2p.model.NESetupConfig;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcCallbackExTemp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group calls as an app makes them (as alice); other accounts are played through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class NEGroupCallTest {
  /**
   * The IM login, the engine setup, group init and the server path built in serve all use this
   * key, so they address the same app.
   */
  private static final String KEY = "appKey";

  /**
   * This is a shared instance, so its state would carry from one test to the next without the
   * release in tearDown and the init in setUp.
   */
  private final NEGroupCall group = NEGroupCall.instance();
  /** Custom notifications received by the other accounts, by account. */
  private final Map<String, List<JSONObject>> inbox = new HashMap<>();
  /**
   * Holds one entry per onMemberChanged call, in arrival order; tests read either the first list
   * or the latest one.
   */
  private final List<List<GroupCallMember>> changes = new ArrayList<>();
  /**
   * Stays empty unless a hangup event is delivered; closeFromTheServerEndsTheInvitation expects
   * exactly one.
   */
  private final List<GroupCallHangupEvent> hangups = new ArrayList<>();
  /**
   * The busy test checks that a refused second call never reaches this list.
   */
  private final List<NEGroupCallInfo> invitations = new ArrayList<>();

  /**
   * It is registered in setUp and removed in tearDown, so it only records events from the running
   * test.
   */
  private final NEGroupCallActionObserver actionObserver =
      new NEGroupCallActionObserver() {
        @Override
        public void onGroupCallHangup(GroupCallHangupEvent event) {
          hangups.add(event);
        }

        @Override
        public void onMemberChanged(String callId, List<GroupCallMember> members) {
          changes.add(members);
        }
      };
  /**
   * The method reference adds each incoming call info unchanged, so tests can compare its callId
   * and callerAccId with the server's response.
   */
  private final NEGroupIncomingCallReceiver receiver = invitations::add;

  @Before
  public void setUp() {
    // The resets come before any configuration so that no login, RTC channel or server-side call
    // survives from an earlier test.
    NIMClient.reset();
    NERtcEx.reset();
    GroupCallServer.getInstance().reset();
    Context context = RuntimeEnvironment.getApplication();
    SDKOptions options = new SDKOptions();
    options.appKey = KEY;
    NIMClient.config(context, new LoginInfo("alice", "token", KEY), options);
    NECallEngine.sharedInstance()
        .setup(context, new NESetupConfig.Builder(KEY).initRtcMode(2).build());
    // Each account gets its own list, and its observer is registered while acting as that account.
    // Content that is not JSON fails the test through json instead of being skipped.
    for (String account : Arrays.asList("bob", "carol", "dave", "erin")) {
      List<JSONObject> received = new ArrayList<>();
      inbox.put(account, received);
      NIMClient.actAs(account)
          .getService(MsgServiceObserve.class)
          .observeCustomNotification(n -> received.add(json(n.getContent())), true);
    }
    // Actions made before this init, or after release, are refused with 30005, as
    // actionsBeforeInitAreRefused checks.
    group.init(new GroupConfigParam.Builder().appKey(KEY).currentUserAccId("alice").build());
    group.configGroupActionObserver(actionObserver, true);
    group.configGroupIncomingReceiver(receiver, true);
  }

  @After
  public void tearDown() {
    group.configGroupActionObserver(actionObserver, false);
    group.configGroupIncomingReceiver(receiver, false);
    group.release();
    idle();
  }

  @Test
  public void callAcceptedByCalleeBringsBothIntoRtcAndInvitesMore() throws JSONException {
    // A push provider that leaves the content unset does not stop the call.
    group.setPushConfigProviderForGroup(info -> new GroupPushParam(1, null, null, null));
    // Calling bob and carol sends each of them an invite notification; the loop below checks type
    // 1, the callId and the caller.
    GroupCallResult call = call("bob", "carol");
    assertTrue(call.isSuccessful());
    String callId = call.callId;
    assertNotNull(callId);
    assertEquals(callId, group.currentGroupCallInfo().callId);
    for (String callee : Arrays.asList("bob", "carol")) {
      JSONObject invite = last(callee);
      assertEquals(1, invite.getInt("type"));
      assertEquals(callId, invite.getString("callId"));
      assertEquals("alice", invite.getString("callerAccid"));
    }
    // ifMsgFromKit accepts the invite content as received. Once isFromCallKitServer is set to
    // false in that same content, it rejects the message.
    CustomNotification notification = new CustomNotification();
    notification.setContent(last("bob").toString());
    assertTrue(group.ifMsgFromKit(notification));
    notification.setContent(last("bob").put("isFromCallKitServer", false).toString());
    assertFalse(group.ifMsgFromKit(notification));

    // bob accepts through the server. The response data carries the members with their rtcUid
    // values, along with the RTC token and channel name that joinRtc uses.
    JSONObject data = serve("bob", 2, callId + "/member/bob/state/accept", "{}");
    long bobUid = uidOf(data.getJSONObject("data"), "bob");
    List<Long> peerSaw = new ArrayList<>();
    // bob's own engine joins the channel and meets only alice's callerUid, which shows alice was
    // already in the channel.
    assertEquals(0, joinRtc(data.getJSONObject("data"), bobUid, peerSaw));
    assertEquals(Collections.singletonList(call.callerUid), peerSaw);
    // The first member change reports bob with state 2 and the same uid that the server gave him.
    GroupCallMember bob = changes.get(0).get(0);
    assertEquals("bob", bob.accId);
    assertEquals(2, bob.state);
    assertEquals(bobUid, bob.uid);
    assertEquals(bobUid, group.currentGroupCallInfo().getRtcUidByAccId("bob"));

    // Inviting dave sends him an invite. bob, who is already in the call, gets a member
    // notification naming dave, and the newest change list starts with dave.
    assertTrue(invite(callId, "dave").isSuccessful());
    assertEquals(1, last("dave").getInt("type"));
    assertEquals("dave", last("bob").getJSONArray("members").getJSONObject(0).getString("imAccid"));
    assertEquals("dave", changes.get(changes.size() - 1).get(0).accId);
  }

  @Test
  public void hangupLeavesAndTheLastLeaverClosesTheCall() throws JSONException {
    String callId = call("bob", "carol").callId;
    serve("bob", 2, callId + "/member/bob/state/accept", "{}");

    // alice leaves while bob is connected and carol has not answered. Her call info is cleared at
    // once, and bob is told she left with state 3.
    assertTrue(hangup(callId).isSuccessful());
    assertNull(group.currentGroupCallInfo());
    JSONObject left = last("bob").getJSONArray("members").getJSONObject(0);
    assertEquals("alice", left.getString("imAccid"));
    assertEquals("leave", left.getString("action"));
    assertEquals(3, left.getInt("state"));

    // Once bob also leaves, no one who accepted remains, and carol, who never answered, receives a
    // type 3 notification. Querying the call afterwards fails with a non-zero dataCode.
    serve("bob", 2, callId + "/member/bob/state/leave", "{\"reason\":\"normal\"}");
    JSONObject close = last("carol");
    assertEquals(3, close.getInt("type"));
    assertEquals(callId, close.getString("callId"));
    GroupQueryCallInfoResult gone =
        result(o -> group.groupQueryCallInfo(new GroupQueryCallInfoParam(callId), o));
    assertFalse(gone.isSuccessful());
    assertNotEquals(0, gone.dataCode);
  }

  @Test
  public void invitationReachesReceiverAndAcceptKeepsTheCaller() throws JSONException {
    // bob creates a call that includes alice, so her receiver gets the invitation without her
    // calling anything.
    JSONObject data = create("bob", "alice", "carol");
    String callId = data.getString("callId");
    assertEquals(1, invitations.size());
    assertEquals(callId, invitations.get(0).callId);
    assertEquals("bob", invitations.get(0).callerAccId);
    List<Long> peerSaw = new ArrayList<>();
    // bob joins RTC as the caller before alice accepts, so peerSaw collects the uid alice joins
    // with.
    joinRtc(data, data.getLong("callerUid"), peerSaw);

    // When alice accepts, her call info takes bob as the caller with state 2. Her own uid matches
    // the one bob's engine saw and the rtcUid in bob's accept notification.
    GroupAcceptResult accept = result(o -> group.groupAccept(new GroupAcceptParam(callId), o));
    assertTrue(accept.isSuccessful());
    NEGroupCallInfo info = group.currentGroupCallInfo();
    assertEquals(data.getLong("callerUid"), info.getCallerInfo().uid);
    assertEquals(2, info.getCallerInfo().state);
    long aliceUid = info.getRtcUidByAccId("alice");
    assertEquals(Collections.singletonList(aliceUid), peerSaw);
    JSONObject accepted = last("bob").getJSONArray("members").getJSONObject(0);
    assertEquals("accept", accepted.getString("action"));
    assertEquals(aliceUid, accepted.getLong("rtcUid"));

    // A repeated accept fails and leaves the connected call as it is.
    accept = result(o -> group.groupAccept(new GroupAcceptParam(callId), o));
    assertEquals(30001, accept.dataCode);
    assertEquals(callId, group.currentGroupCallInfo().callId);
  }

  @Test
  public void closeFromTheServerEndsTheInvitation() throws JSONException {
    // An observer may remove itself inside its callback.
    group.configGroupActionObserver(
        new NEGroupCallActionObserver() {
          @Override
          public void onGroupCallHangup(GroupCallHangupEvent event) {
            group.configGroupActionObserver(this, false);
          }

          @Override
          public void onMemberChanged(String callId, List<GroupCallMember> members) {}
        },
        true);
    String callId = create("bob", "alice").getString("callId");
    assertEquals(callId, group.currentGroupCallInfo().callId);

    // The caller bob leaves before alice answers. The invitation ends with one hangup event for
    // this callId, and alice's call info is cleared.
    serve("bob", 2, callId + "/member/bob/state/leave", "{\"reason\":\"normal\"}");
    assertEquals(1, hangups.size());
    assertEquals(callId, hangups.get(0).callId);
    assertNull(group.currentGroupCallInfo());
  }

  @Test
  public void joinOfACallInProgressTakesItsCallerAndQueriesAnswer() throws JSONException {
    // alice is not among the callees, so the call can only become hers through join.
    JSONObject created = create("bob", "carol");
    String callId = created.getString("callId");

    // After joining, alice's info names bob as the caller with his server-given uid, and she has a
    // non-zero RTC uid. bob is told about her with action join.
    assertTrue(join(callId).isSuccessful());
    NEGroupCallInfo info = group.currentGroupCallInfo();
    assertEquals("bob", info.callerAccId);
    assertEquals(created.getLong("callerUid"), info.getCallerInfo().uid);
    assertNotEquals(0, info.getRtcUidByAccId("alice"));
    assertEquals("join", last("bob").getJSONArray("members").getJSONObject(0).getString("action"));

    // The member query lists alice as a callee next to carol. alice has state 2 after joining, and
    // carol stays at 1 because she never answered.
    GroupQueryMembersResult members =
        result(o -> group.groupQueryMembers(new GroupQueryMembersParam(callId), o));
    assertEquals("bob", members.callerInfo.accId);
    assertEquals(2, members.calleeList.size());
    for (GroupCallMember m : members.calleeList) {
      assertEquals(m.accId.equals("alice") ? 2 : 1, m.state);
    }
    // The call info query returns the timeout and extraInfo values that create sent.
    GroupQueryCallInfoResult query =
        result(o -> group.groupQueryCallInfo(new GroupQueryCallInfoParam(callId), o));
    assertEquals("bob", query.groupCallInfo.callerAccId);
    assertEquals("ext", query.groupCallInfo.extraInfo);
    assertEquals(30, query.groupCallInfo.timeout);
  }

  @Test
  public void busyReplyDuringACallRejectsTheOtherCall() throws JSONException {
    // alice's outgoing call to bob is still open when erin calls her.
    String callId = call("bob").callId;
    String otherId = create("erin", "alice").getString("callId");

    // alice's side answers erin's invite with a reject whose reason is busy. The receiver is never
    // told, and alice's current call stays the one to bob.
    JSONObject reply = last("erin").getJSONArray("members").getJSONObject(0);
    assertEquals("alice", reply.getString("imAccid"));
    assertEquals("reject", reply.getString("action"));
    assertEquals("busy", reply.getString("reason"));
    assertTrue(invitations.isEmpty());
    assertEquals(callId, group.currentGroupCallInfo().callId);
    assertNotEquals(callId, otherId);
  }

  @Test
  public void actionsInTheWrongStateOrForAnotherCallAreRefused() throws JSONException {
    // With no call open, hanging up an unknown id gives 30001, and joining an unknown id fails.
    assertEquals(30001, hangup("x").dataCode);
    assertFalse(join("nope").isSuccessful());
    assertNull(group.currentGroupCallInfo());

    // With a call open, a second call and a join of that same call give 30001. An invite that
    // names a different callId gives 30003 and sends nothing to dave.
    String callId = call("bob").callId;
    assertEquals(30001, call("carol").dataCode);
    assertEquals(30001, join(callId).dataCode);
    assertEquals(30003, invite("other", "dave").dataCode);
    assertEquals(callId, group.currentGroupCallInfo().callId);
    assertTrue(inbox.get("dave").isEmpty());
  }

  @Test
  public void actionsBeforeInitAreRefused() {
    // release undoes init, so the call below is refused with 30005 before any invite reaches bob.
    group.release();
    GroupCallResult call = call("bob");
    assertEquals(30005, call.dataCode);
    assertTrue(inbox.get("bob").isEmpty());
    assertEquals(30005, join("c").dataCode);
  }

  /**
   * These helpers wrap one group method each in result, so every one of them idles the looper and
   * returns the single result.
   */
  private GroupCallResult call(String... callees) {
    return result(
        o -> group.groupCall(new GroupCallParam.Builder().callees(callees).build(), o));
  }

  private GroupInviteResult invite(String callId, String... callees) {
    return result(o -> group.groupInvite(new GroupInviteParam(callId, Arrays.asList(callees)), o));
  }

  private GroupJoinResult join(String callId) {
    return result(o -> group.groupJoin(new GroupJoinParam(callId), o));
  }

  private GroupHangupResult hangup(String callId) {
    return result(o -> group.groupHangup(new GroupHangupParam(callId), o));
  }

  /** Another account's RTC engine joins the call's channel; saw collects the uids it meets. */
  private static int joinRtc(JSONObject data, long uid, List<Long> saw) throws JSONException {
    NERtcEx peer =
        NERtcEx.newPeer(
            new NERtcCallbackExTemp() {
              @Override
              public void onUserJoined(long uid) {
                saw.add(uid);
              }
            });
    int code = peer.joinChannel(data.getString("rtcToken"), data.getString("rtcChannelName"), uid);
    idle();
    return code;
  }

  /** A call created by another account; returns the response data. */
  private JSONObject create(String caller, String... callees) throws JSONException {
    JSONObject body = new JSONObject().put("calleeList", new JSONArray(Arrays.asList(callees)));
    body.put("timeout", 30).put("extraInfo", "ext");
    return serve(caller, 3, "", body.toString()).getJSONObject("data");
  }

  /** A request of another account to the group-call server; returns the response body. */
  private JSONObject serve(String user, int method, String path, String body) {
    JSONObject[] answer = new JSONObject[1];
    PassthroughProxyData data =
        new PassthroughProxyData(
            null,
            "/scene/groupCall/" + KEY + "/call/" + path,
            method,
            "{\"user\":\"" + user + "\"}",
            body);
    NIMClient.actAs(user)
        .getService(PassthroughService.class)
        .httpProxy(data)
        .setCallback(
            new RequestCallbackWrapper<PassthroughProxyData>() {
              @Override
              public void onResult(int code, PassthroughProxyData result, Throwable e) {
                answer[0] = json(result.getBody());
              }
            });
    idle();
    return answer[0];
  }

  /**
   * The observer is a method reference that collects results. Requiring exactly one result after
   * idle makes a missing or repeated callback fail the test.
   */
  private <T> T result(Consumer<NEResultObserver<T>> action) {
    List<T> results = new ArrayList<>();
    action.accept(results::add);
    idle();
    assertEquals(1, results.size());
    return results.get(0);
  }

  /**
   * This throws when the account has received nothing, so tests that expect silence check isEmpty
   * instead.
   */
  private JSONObject last(String account) {
    List<JSONObject> received = inbox.get(account);
    return received.get(received.size() - 1);
  }

  /**
   * Returns -1 when the account is not among the members.
   */
  private static long uidOf(JSONObject data, String account) throws JSONException {
    JSONArray members = data.getJSONArray("members");
    for (int i = 0; i < members.length(); i++) {
      if (account.equals(members.getJSONObject(i).getString("imAccid"))) {
        return members.getJSONObject(i).getLong("rtcUid");
      }
    }
    return -1;
  }

  /**
   * The checked JSONException becomes an AssertionError that carries the text, so lambdas can
   * parse without declaring it.
   */
  private static JSONObject json(String text) {
    try {
      return new JSONObject(text);
    } catch (JSONException e) {
      throw new AssertionError(text, e);
    }
  }

  /**
   * Runs the main-looper tasks that are due now; delayed tasks wait until the clock moves.
   */
  private static void idle() {
    shadowOf(getMainLooper()).idle();
  }
}

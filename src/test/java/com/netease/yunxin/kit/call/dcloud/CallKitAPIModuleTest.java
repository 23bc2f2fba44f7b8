/*
 * Robolectric tests of CallKitAPIModule driven through its JS-facing methods. Callback answers are
 * collected in order and global events are recorded as the event name followed by its JSON
 * parameters, so tests assert on codes, messages and event text. The tests cover initConfig with
 * and without an account, the rules for login and logout, a video call that the peer accepts and
 * then ends, and an incoming invite that reaches JS and opens the call screen. Static SDK state is
 * reset before each test, and CallKit is destroyed after it.
 */
package com.netease.yunxin.kit.call.dcloud;

import static com.netease.yunxin.kit.call.p2p.Peer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.yunxin.kit.call.p2p.NECallEngine;
import com.netease.yunxin.kit.call.p2p.Peer;
import com.netease.yunxin.kit.call.p2p.param.NEHangupParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.P2PCustomInfo;
import com.netease.yunxin.nertc.ui.CallKitUI;
import io.dcloud.feature.uniapp.AbsSDKInstance;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CallKitAPIModule as the uni-app host calls it; the stand-ins play "bob". */
@RunWith(RobolectricTestRunner.class)
public class CallKitAPIModuleTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final List<JSONObject> answers = new ArrayList<>();
  private final List<String> events = new ArrayList<>();
  private Peer bob;
  private CallKitAPIModule module;

  @Before
  public void setUp() {
    // NIMClient and NERtcEx keep static state, so both are reset to stop logins and other state
    // from carrying over between tests.
    NIMClient.reset();
    NERtcEx.reset();
    module = new CallKitAPIModule();
    module.mUniSDKInstance =
        new AbsSDKInstance(app) {
          @Override
          public void fireGlobalEventCallback(String name, Map<String, Object> params) {
            events.add(name + " " + JSON.toJSONString(params));
          }
        };
    bob = new Peer("bob");
  }

  @After
  public void tearDown() {
    CallKitUI.destroy();
  }

  /**
   * Runs Peer.idle() first, then requires at least one answer and removes the oldest one, so
   * consecutive calls read answers in the order they arrived.
   */
  private JSONObject answer() {
    idle();
    assertFalse(answers.isEmpty());
    return answers.remove(0);
  }

  private void initConfig(String json) {
    module.initConfig(JSON.parseObject(json), data -> answers.add((JSONObject) data));
  }

  private String lastEvent() {
    // Throws IndexOutOfBoundsException when no event has been recorded yet.
    return events.get(events.size() - 1);
  }

  @Test
  public void initConfigWithAccountLogsInAndInitsCallKit() {
    // No flags given: each keeps its default and the account is still read.
    initConfig("{appKey:'key', account:'alice', token:'t', language:'en'}");
    JSONObject answer = answer();
    // Code 200, together with a current account and isCallKitInit set, shows that one initConfig
    // call both logged in and set up CallKit.
    assertEquals(200, answer.getIntValue("code"));
    assertEquals("alice", NIMClient.getCurrentAccount());
    assertTrue(module.isCallKitInit);
    assertTrue(Settings.getInstance().isEnableAudio2Video());

    // A second call, this time without an appKey, must answer code -1.
    initConfig("{account:'alice', token:'t'}");
    assertEquals(-1, answer().getIntValue("code"));
  }

  @Test
  public void loginAnswersByTokenAndWhenAlreadyLoggedIn() {
    module.login(JSON.parseObject("{account:'alice', token:'t'}"), d -> answers.add((JSONObject) d));
    // A login before any initConfig is refused with a message, because no appKey is held yet.
    assertEquals("appKey is empty, please initConfig first", answer().getString("message"));

    initConfig("{appKey:'key'}");
    assertEquals(200, answer().getIntValue("code"));
    // initConfig without an account answers 200 but leaves CallKit uninitialised until a login
    // succeeds.
    assertFalse(module.isCallKitInit);

    module.login(JSON.parseObject("{account:'alice', token:''}"), d -> answers.add((JSONObject) d));
    // An empty token answers 302 without logging in, because the valid login that follows gets 200
    // rather than the already-login message.
    assertEquals(302, answer().getIntValue("code"));
    module.login(JSON.parseObject("{account:'alice', token:'t'}"), d -> answers.add((JSONObject) d));
    JSONObject ok = answer();
    assertEquals(200, ok.getIntValue("code"));
    assertTrue(module.isCallKitInit);
    module.login(JSON.parseObject("{account:'alice', token:'t'}"), d -> answers.add((JSONObject) d));
    assertEquals("already login, account is alice", answer().getString("message"));

    // Logout lets the next login initialise CallKit again.
    module.logout(null, d -> answers.add((JSONObject) d));
    assertEquals(200, answer().getIntValue("code"));
    assertFalse(module.isCallKitInit);
    assertNull(NIMClient.getCurrentAccount());
    module.login(JSON.parseObject("{account:'alice', token:'t'}"), d -> answers.add((JSONObject) d));
    assertEquals(200, answer().getIntValue("code"));
    assertTrue(module.isCallKitInit);
  }

  @Test
  public void toCallPagePlacesTheCallAndForwardsEngineEvents() {
    // With no current account, the call page is refused with a message asking to log in.
    module.toCallPage(JSON.parseObject("{calledAccount:'bob'}"), d -> answers.add((JSONObject) d));
    assertEquals("to call page but current account is empty, please login first.",
        answer().getString("message"));
    // The app logs in by itself and JS initialises CallKit, leaving out the appKey held from
    // initConfig: RTC still gets it, so the call below connects.
    initConfig("{appKey:'key'}");
    answer();
    NIMClient.getService(AuthService.class).login(new LoginInfo("alice", "t", "key"));
    // initCallKit takes no callback, so its success is read from isCallKitInit.
    module.initCallKit(JSON.parseObject("{account:'alice'}"));
    assertTrue(module.isCallKitInit);
    module.toCallPage(JSON.parseObject("{calledAccount:''}"), d -> answers.add((JSONObject) d));
    assertEquals("calledAccount is empty.", answer().getString("message"));

    module.toCallPage(JSON.parseObject("{calledAccount:'bob', type:2}"),
        d -> answers.add((JSONObject) d));
    // This answer is read directly rather than through answer(), so Peer.idle() does not run
    // before the call activity is built.
    assertEquals(200, answers.remove(0).getIntValue("code"));
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(CustomP2PCallActivity.class.getName(), intent.getComponent().getClassName());
    // setup() runs the activity through its lifecycle up to resumed, using the intent that was
    // started.
    Robolectric.buildActivity(CustomP2PCallActivity.class, intent).setup();
    idle();

    // Bob gets the video invite, accepts and joins the room.
    InvitedEvent invite = (InvitedEvent) bob.events.get(0);
    // The call type sent as 2 reaches bob as an invite with a video channel.
    assertEquals(ChannelType.VIDEO, invite.getChannelBaseInfo().getType());
    bob.acceptAndJoin(bob.invite());
    // The whole events list is the failure message, so a miss prints every event that was fired.
    assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith(
        "onCallConnected") && e.contains("\"callerAccount\":\"alice\"")
        && e.contains("\"calledAccount\":\"bob\"") && e.contains("\"callType\":2")));

    // Alice hangs up through the engine with a default NEHangupParam and no callback; the last
    // event must then be onCallEnd carrying code 15.
    NECallEngine.sharedInstance().hangup(new NEHangupParam(), null);
    idle();
    assertTrue(lastEvent(), lastEvent().startsWith("onCallEnd") && lastEvent().contains(
        "\"code\":15"));
  }

  @Test
  public void incomingInviteReachesJs() {
    initConfig("{appKey:'key', account:'alice', token:'t'}");
    answer();

    String room = "room1";
    // Bob calls alice over signalling on an audio channel with request id req1, and the custom
    // info's channel name matches the RTC channel name. Its extraInfo is what JS must receive as
    // extra.
    bob.signal.callEx(new com.netease.nimlib.sdk.avsignalling.model.CallExParam.CallExParamBuilder(
            ChannelType.AUDIO, "alice", "req1").withNertcChannelName(room)
            .withCustomInfo(P2PCustomInfo.instance().callId("c1").channelName(room)
                .version("2.6.0").extraInfo("hi").toJson()).build());
    idle();
    assertTrue(lastEvent(), lastEvent().startsWith("onReceiveInvited")
        && lastEvent().contains("\"callerAccount\":\"bob\"")
        && lastEvent().contains("\"extra\":\"hi\""));
    // The incoming invite must also have started the call activity.
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertNotNull(intent);
    assertEquals(CustomP2PCallActivity.class.getName(), intent.getComponent().getClassName());
  }
}

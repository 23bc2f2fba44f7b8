/*
 * Checks how report events flatten into maps: ApiEvent carries timing, result, user ids and params
 * JSON; IntervalEvent lists its steps with the result on the current one; ModuleInitEvent takes
 * the default app key when its module has none; ModuleUserEvent layers module fields over event
 * data over the user and adds the network type. XKitUtils is initialised with the application
 * before each test.
 */
package com.netease.yunxin.kit.corekit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.netease.yunxin.kit.common.utils.XKitUtils;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ReportEventsTest {
  /**
   * No own app key, and framework and channel set, so it serves both as the fallback case and as
   * the module layer.
   */
  private final ModuleInfo callKit = new ModuleInfo("CallKit", "2.0", null, "UniApp", "Dcloud");

  @Before
  public void setUp() {
    XKitUtils.init(RuntimeEnvironment.getApplication());
  }

  @Test
  public void apiEventMapCarriesTimingResultAndParams() {
    // The null param is dropped, so the params JSON holds only callee.
    ApiEvent event = new ApiEvent("call").addParam("callee", "bob").addParam("extra", null);
    event.setUserId("alice");
    event.setId1("channel-1");
    // A null message leaves no "message" key.
    event.setResult(200, null);
    Map<String, Object> map = event.toMap();
    assertEquals(200, map.get("code"));
    assertEquals("call", map.get("methodName"));
    // timeStamp is the start time and duration is end minus start.
    assertEquals(map.get("startTime"), map.get("timeStamp"));
    assertEquals((Long) map.get("endTime") - (Long) map.get("startTime"), map.get("duration"));
    assertEquals("alice", map.get("userId"));
    assertEquals("channel-1", map.get("id1"));
    assertFalse(map.containsKey("id2") || map.containsKey("extension") || map.containsKey("message"));
    assertEquals("{\"callee\":\"bob\"}", map.get("params"));
    // A forced string wins over the map; with neither there is no params key.
    event.setParamsForce("raw");
    assertEquals("raw", event.toMap().get("params"));
    // An empty forced string does not win, and with an empty map too the key disappears.
    event.setParamsForce("");
    event.setParams(Collections.emptyMap());
    assertFalse(event.toMap().containsKey("params"));
    assertEquals("XKit_API_Event", event.getEventId());
    assertEquals(EventPriority.HIGH, event.getPriority());
  }

  @Test
  public void intervalEventRecordsResultOnCurrentStepAndListsSteps() {
    IntervalEvent event = new IntervalEvent("join", EventPriority.NORMAL);
    // No steps key until a step is begun.
    assertFalse(event.toMap().containsKey("steps"));
    IntervalStep first = event.beginStep("login");
    event.beginStep("rtc");
    // Beginning an existing name returns that step without adding one, and the result still lands
    // on "rtc", the last new step.
    assertSame(first, event.beginStep("login"));
    event.setResult(404, "not found", "req-1", 7L);

    Map<String, Object> map = event.toMap();
    assertEquals(404, map.get("code"));
    assertEquals("not found", map.get("message"));
    assertEquals("req-1", map.get("requestId"));
    assertEquals(7L, map.get("serverCost"));
    List<?> steps = (List<?>) map.get("steps");
    assertEquals(2, steps.size());
    Map<?, ?> login = (Map<?, ?>) steps.get(0);
    Map<?, ?> rtc = (Map<?, ?>) steps.get(1);
    assertEquals("login", login.get("name"));
    assertEquals(0, login.get("index"));
    // The step that got no result keeps code 0.
    assertEquals(0, login.get("code"));
    assertEquals("rtc", rtc.get("name"));
    assertEquals(1, rtc.get("index"));
    assertEquals(404, rtc.get("code"));
    assertEquals("req-1", rtc.get("requestId"));
  }

  @Test
  public void moduleInitEventFallsBackToDefaultAppKey() {
    // The module's null key falls back to "default-key".
    Map<String, Object> map = new ModuleInitEvent("default-key", callKit).toMap();
    assertEquals("default-key", map.get("appKey"));
    assertEquals("CallKit", map.get("component"));
    assertEquals("2.0", map.get("version"));
    assertEquals("UniApp", map.get("framework"));
    assertEquals("Dcloud", map.get("channel"));
    assertEquals("init", map.get("reportType"));
    assertEquals("Android", map.get("platform"));
    ModuleInfo own = new ModuleInfo("CallKit", "2.0", "own-key", null, null);
    Map<String, Object> ownMap = new ModuleInitEvent("default-key", own).toMap();
    assertEquals("own-key", ownMap.get("appKey"));
    // A null framework is left out of the map.
    assertFalse(ownMap.containsKey("framework"));
  }

  @Test
  public void moduleUserEventLayersModuleOverEventOverUser() {
    ConnectivityManager cm =
        (ConnectivityManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // A connected Wi-Fi network reads as "WIFI".
    shadowOf(cm)
        .setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI,
                0,
                true,
                NetworkInfo.State.CONNECTED));
    Map<String, Object> data = new HashMap<>();
    data.put("userId", "from-event");
    data.put("component", "from-event");
    data.put("step", 3);
    RawEvent raw = new RawEvent("custom", EventPriority.LOW, data);

    // The event's userId beats the passed "alice", while the module's component beats the event's.
    ModuleUserEvent event = new ModuleUserEvent(callKit, "alice", raw);
    Map<String, Object> map = event.toMap();
    assertEquals("from-event", map.get("userId"));
    assertEquals("CallKit", map.get("component"));
    assertEquals(3, map.get("step"));
    assertEquals("WIFI", map.get("networkType"));
    assertEquals("custom", event.getEventId());
    assertEquals(EventPriority.LOW, event.getPriority());

    // An empty user and no userId in the data leave no userId key.
    Map<String, Object> bare =
        new ModuleUserEvent(callKit, "", new RawEvent("e", EventPriority.LOW, new HashMap<>()))
            .toMap();
    assertFalse(bare.containsKey("userId"));
  }
}

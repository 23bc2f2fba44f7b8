/*
 * Acts as a uni-app host inside a Robolectric run. It reads package.json from the working
 * directory, creates each plug-in module listed in the android section, then calls the Push and
 * CallKit modules through their UniJSMethod methods as JS would, printing every call, answer and
 * event. Plug-ins whose classes are absent are skipped, and each scenario runs only if its module
 * was loaded under the plug-in id followed by -Push or -CallKit.
 */
package com.netease.yunxin.kit.call.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.yunxin.kit.call.p2p.Peer;
import io.dcloud.feature.uniapp.AbsSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Plays the uni-app host: loads the modules the plug-in descriptor names and calls them as JS would. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
  private final Map<String, UniModule> modules = new HashMap<>();
  /**
   * Counts the callbacks still owed for the call in progress; call() raises it when it appends a
   * callback and resets it to zero before returning.
   */
  private final AtomicInteger pending = new AtomicInteger();

  @Test
  public void run() throws Exception {
    JSONObject descriptor =
        JSON.parseObject(new String(Files.readAllBytes(Paths.get("package.json")), StandardCharsets.UTF_8));
    String id = descriptor.getString("id");
    // Each plug-in entry gives the key the module is stored under and the class to instantiate.
    JSONArray plugins = descriptor.getJSONObject("_dp_nativeplugin").getJSONObject("android").getJSONArray("plugins");
    for (int i = 0; i < plugins.size(); i++) {
      load(plugins.getJSONObject(i).getString("name"), plugins.getJSONObject(i).getString("class"));
    }

    UniModule push = modules.get(id + "-Push");
    if (push != null) {
      JSONObject vendor = new JSONObject();
      vendor.put("hwAppId", "104223451");
      vendor.put("hwCertificateName", "HW_PUSH");
      // Type 6 is asked for twice, first with vendor keys in config and then with none, so the
      // answer from each path is printed.
      call(push, "getDeviceToken", JSON.parseObject("{\"suggestPushType\":6}").fluentPut("config", vendor));
      call(push, "getDeviceToken", JSON.parseObject("{\"suggestPushType\":6}"));
      call(push, "showToast", "Hello from the host");
      System.out.println("toast shown: " + ShadowToast.getTextOfLatestToast());
    }
    UniModule callKit = modules.get(id + "-CallKit");
    if (callKit != null) {
      runCallKit(callKit);
    }
  }

  /** Alice calls bob from JS; bob, played through the stand-ins, accepts and later hangs up. */
  private void runCallKit(UniModule callKit) throws Exception {
    Peer bob = new Peer("bob");
    call(callKit, "initConfig", JSON.parseObject(
        "{appKey:'demo-key', account:'alice', token:'alice-token', language:'en'}"));
    call(callKit, "toCallPage", JSON.parseObject("{calledAccount:'bob', type:1}"));
    Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    System.out.println("host opens " + page.getComponent().getClassName());
    // The activity class is resolved from the started intent's component and set up with that
    // intent, then the looper is idled so the activity can act on it.
    Robolectric.buildActivity(Class.forName(page.getComponent().getClassName()).asSubclass(
        Activity.class), page).setup();
    ShadowLooper.idleMainLooper();

    Peer.Invite invite = bob.invite();
    System.out.println("bob accepts the invite to " + invite.rtcName);
    bob.acceptAndJoin(invite);
    System.out.println("bob hangs up");
    // Bob ends his side by closing the signalling channel and leaving RTC, and idling afterwards
    // lets alice's side handle that before she logs out.
    bob.signal.close(invite.channelId, false, null);
    bob.rtc.leaveChannel();
    ShadowLooper.idleMainLooper();
    call(callKit, "logout", new JSONObject());
  }

  private void load(String name, String className) throws Exception {
    Class<?> cls;
    try {
      // Class.forName fails for plug-ins that are not compiled into this build; those are reported
      // and skipped instead of stopping the run.
      cls = Class.forName(className);
    } catch (ClassNotFoundException e) {
      System.out.println(name + ": " + className + " is not in this build, skipped");
      return;
    }
    // Needs a public no-argument constructor, and both instance fields receive one host instance
    // that prints events tagged with the module name.
    UniModule module = (UniModule) cls.getDeclaredConstructor().newInstance();
    Context context = RuntimeEnvironment.getApplication();
    AbsSDKInstance instance = new AbsSDKInstance(context) {
      @Override
      public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        System.out.println(name + " event " + eventName + " " + JSON.toJSONString(params));
      }
    };
    module.mUniSDKInstance = instance;
    module.mWXSDKInstance = instance;
    modules.put(name, module);
    System.out.println(name + ": created " + className);
  }

  /** Calls a JS method with the given arguments, adds a callback when it takes one and waits for it. */
  private void call(UniModule module, String jsMethod, Object... args) throws Exception {
    for (Method m : module.getClass().getMethods()) {
      // Only public methods named jsMethod and marked with UniJSMethod qualify, and the first
      // match is invoked before call() returns.
      if (!m.getName().equals(jsMethod) || !m.isAnnotationPresent(UniJSMethod.class)) {
        continue;
      }
      List<Object> values = new ArrayList<>(Arrays.asList(args));
      Class<?>[] types = m.getParameterTypes();
      // When the last parameter is a UniJSCallback, a callback is appended after the given
      // arguments, so args must supply every other parameter in order.
      if (types.length > 0 && types[types.length - 1] == UniJSCallback.class) {
        pending.incrementAndGet();
        values.add((UniJSCallback) data -> {
          System.out.println(jsMethod + " answers " + JSON.toJSONString(data));
          pending.decrementAndGet();
        });
      }
      System.out.println("JS -> " + jsMethod + " " + JSON.toJSONString(args));
      m.invoke(module, values.toArray());
      long end = System.currentTimeMillis() + 5000;
      // Waits up to 5 seconds, idling the main looper every 10 ms so posted answers can run, until
      // every owed callback has fired.
      while (pending.get() > 0 && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper();
        Thread.sleep(10);
      }
      ShadowLooper.idleMainLooper();
      // getAndSet(0) both reports a missing answer and clears the count, so an unanswered call
      // does not hold up the next one.
      if (pending.getAndSet(0) > 0) {
        System.out.println(jsMethod + ": no answer");
      }
      return;
    }
    // Reached only when no public method with that name carries UniJSMethod.
    throw new NoSuchMethodException(jsMethod);
  }
}

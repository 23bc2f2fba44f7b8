// Stand-in for the RTC SDK's engine parameters: values by key name.
package com.netease.lava.nertc.sdk;

import java.util.HashMap;
import java.util.Map;

public class NERtcParameters {
  public static final Key KEY_AUTO_SUBSCRIBE_VIDEO = Key.createSpecializedKey("auto_subscribe_video");

  final Map<String, Object> values = new HashMap<>();

  public void set(Key key, Object value) {
    values.put(key.name, value);
  }

  public static class Key {
    final String name;

    private Key(String name) {
      this.name = name;
    }

    public static Key createSpecializedKey(String name) {
      return new Key(name);
    }
  }
}

// Stand-in for the IM SDK's signalling channel type.
package com.netease.nimlib.sdk.avsignalling.constant;

public enum ChannelType {
  AUDIO(1),
  VIDEO(2),
  CUSTOM(3);

  private final int value;

  ChannelType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /** Null for a value that names no type. */
  public static ChannelType retrieveType(int value) {
    for (ChannelType type : values()) {
      if (type.value == value) {
        return type;
      }
    }
    return null;
  }
}

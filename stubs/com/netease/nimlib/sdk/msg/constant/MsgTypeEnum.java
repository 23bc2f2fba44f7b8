// Stand-in for the IM SDK's message type enum (type only).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
  TEXT,
  IMAGE,
  AUDIO,
  VIDEO,
  LOCATION,
  FILE,
  NOTIFICATION,
  CUSTOM
}

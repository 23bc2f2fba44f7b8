// Stand-in for the IM SDK's signalling channel status: NORMAL while live, INVALID once closed.
package com.netease.nimlib.sdk.avsignalling.constant;

public enum ChannelStatus {
  NORMAL,
  INVALID
}

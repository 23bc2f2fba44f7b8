// Stand-in for the RTC SDK's engine callback: channel and remote user events.
package com.netease.lava.nertc.sdk;

public interface NERtcCallback {
  void onJoinChannel(int result, long channelId, long elapsed, long uid);

  void onLeaveChannel(int result);

  void onUserJoined(long uid);

  void onUserLeave(long uid, int reason);

  void onUserVideoStart(long uid, int maxProfile);

  void onUserVideoStop(long uid);

  void onDisconnect(int reason);
}

// Stand-in for the RTC SDK's extended engine callback: remote mute and first decoded frames.
package com.netease.lava.nertc.sdk;

public interface NERtcCallbackEx extends NERtcCallback {
  void onUserVideoMute(long uid, boolean muted);

  void onUserAudioMute(long uid, boolean muted);

  void onFirstAudioFrameDecoded(long uid);

  void onFirstVideoFrameDecoded(long uid, int width, int height);
}

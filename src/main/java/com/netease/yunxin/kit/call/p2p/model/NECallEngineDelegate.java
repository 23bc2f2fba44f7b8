package com.netease.yunxin.kit.call.p2p.model;

/** 呼叫引擎回调 */
public interface NECallEngineDelegate {

  /**
   * 收到呼叫邀请
   *
   * @param info 邀请信息
   */
  void onReceiveInvited(NEInviteInfo info);

  /**
   * 通话建立，双方均已加入 RTC 频道
   *
   * @param info 通话信息
   */
  void onCallConnected(NECallInfo info);

  /**
   * 通话类型切换
   *
   * @param info 切换信息
   */
  void onCallTypeChange(NECallTypeChangeInfo info);

  /**
   * 通话结束
   *
   * @param info 结束信息
   */
  void onCallEnd(NECallEndInfo info);

  /** 对端视频可用状态变化 */
  void onVideoAvailable(String userId, boolean available);

  /** 对端视频静音状态变化 */
  void onVideoMuted(String userId, boolean mute);

  /** 对端音频静音状态变化 */
  void onAudioMuted(String userId, boolean mute);
}

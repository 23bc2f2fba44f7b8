package com.netease.yunxin.kit.call.p2p.model;

/**
 * 呼叫类型. The values equal the IM ChannelType values, so they convert through
 * ChannelType.retrieveType.
 */
public @interface NECallType {

  /** 音频 */
  int AUDIO = 1;
  /** 视频 */
  int VIDEO = 2;
}

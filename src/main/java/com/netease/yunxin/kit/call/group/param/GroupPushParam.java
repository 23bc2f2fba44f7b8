/*
 * Serializable push notification settings for a group call: the push mode, content text, payload
 * and sound, with a toString that prints all four.
 */
package com.netease.yunxin.kit.call.group.param;

import java.io.Serializable;

/** 推送相关参数 */
public class GroupPushParam implements Serializable {
  /** 推送模式 */
  public final int pushMode;
  /** 推送文案内容 */
  public String pushContent;
  /** 推送携带信息 */
  public final String payload;
  /** 推送音效 */
  public final String sound;

  public GroupPushParam(int pushMode, String pushContent, String payload, String sound) {
    this.pushMode = pushMode;
    // pushContent is the only field not declared final, so it can be reassigned after
    // construction; the other three are fixed once set.
    this.pushContent = pushContent;
    this.payload = payload;
    this.sound = sound;
  }

  @Override
  public String toString() {
    return "GroupPushParam{"
        + "pushMode="
        + pushMode
        + ", pushContent='"
        + pushContent
        + '\''
        + ", payload='"
        + payload
        + '\''
        + ", sound='"
        + sound
        + '\''
        + '}';
  }
}

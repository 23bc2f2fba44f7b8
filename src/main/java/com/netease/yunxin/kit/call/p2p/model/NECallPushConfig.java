package com.netease.yunxin.kit.call.p2p.model;

import com.google.gson.annotations.SerializedName;
import com.netease.yunxin.nertc.nertcvideocall.utils.GsonUtils;

import java.util.Map;

/**
 * 推送配置. The payload map is kept as its JSON string, the form the signalling push config
 * takes; a null or empty map gives a null payload.
 */
public class NECallPushConfig {

  /** 是否需要推送 */
  @SerializedName("needPush")
  public final boolean needPush;

  /** 推送标题 */
  @SerializedName("pushTitle")
  public final String pushTitle;

  /** 推送内容 */
  @SerializedName("pushContent")
  public final String pushContent;

  /** 推送自定义字段（JSON） */
  @SerializedName("pushPayload")
  public final String pushPayload;

  /** 是否计入未读数 */
  @SerializedName("needBadge")
  public final boolean needBadge = true;

  /**
   * needBadge is a constant true. Neither this constructor nor the JSON can change the value it
   * reads.
   */
  public NECallPushConfig(
      boolean needPush, String pushTitle, String pushContent, Map<String, Object> pushPayload) {
    this.needPush = needPush;
    this.pushTitle = pushTitle;
    this.pushContent = pushContent;
    // An empty map gives null rather than "{}", so an empty payload and a missing payload look the
    // same.
    this.pushPayload =
        pushPayload == null || pushPayload.isEmpty() ? null : GsonUtils.toJson(pushPayload);
  }

  @Override
  public String toString() {
    return "NECallPushConfig{"
        + "needPush="
        + needPush
        + ", pushTitle='"
        + pushTitle
        + '\''
        + ", pushContent='"
        + pushContent
        + '\''
        + ", pushPayload='"
        + pushPayload
        + '\''
        + ", needBadge="
        + needBadge
        + '}';
  }
}

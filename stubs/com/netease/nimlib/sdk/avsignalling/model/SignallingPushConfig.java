// Stand-in for the IM SDK's push settings of an invite (kept with the request; nothing is pushed
// in-process).
package com.netease.nimlib.sdk.avsignalling.model;

import java.io.Serializable;

public class SignallingPushConfig implements Serializable {
  private final boolean needPush;
  private String pushTitle;
  private String pushContent;
  private String pushPayload;
  private boolean needBadge;

  public SignallingPushConfig(boolean needPush, String pushTitle, String pushContent) {
    this.needPush = needPush;
    this.pushTitle = pushTitle;
    this.pushContent = pushContent;
  }

  public boolean needPush() {
    return needPush;
  }

  public String getPushTitle() {
    return pushTitle;
  }

  public String getPushContent() {
    return pushContent;
  }

  public String getPushPayload() {
    return pushPayload;
  }

  public static class SignallingPushConfigBuilder {
    private final SignallingPushConfig config;

    public SignallingPushConfigBuilder(boolean needPush) {
      config = new SignallingPushConfig(needPush, null, null);
    }

    public SignallingPushConfigBuilder withPushTitle(String pushTitle) {
      config.pushTitle = pushTitle;
      return this;
    }

    public SignallingPushConfigBuilder withPushContent(String pushContent) {
      config.pushContent = pushContent;
      return this;
    }

    public SignallingPushConfigBuilder withPushPayload(String pushPayload) {
      config.pushPayload = pushPayload;
      return this;
    }

    public SignallingPushConfigBuilder withNeedBadge(boolean needBadge) {
      config.needBadge = needBadge;
      return this;
    }

    public SignallingPushConfig build() {
      return config;
    }
  }
}

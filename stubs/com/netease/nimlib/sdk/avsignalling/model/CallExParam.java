// Stand-in for the IM SDK's parameters of callEx (create a channel, join it and invite one account).
package com.netease.nimlib.sdk.avsignalling.model;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

public class CallExParam {
  private final ChannelType channelType;
  private final String accountId;
  private final String requestId;
  private Long selfUid;
  private SignallingPushConfig pushConfig;
  private Boolean offlineEnabled;
  private String nertcChannelName;
  private String customInfo;
  private String channelExt;
  private String nertcJoinRoomQueryParamMap;

  private CallExParam(ChannelType channelType, String accountId, String requestId) {
    this.channelType = channelType;
    this.accountId = accountId;
    this.requestId = requestId;
  }

  public ChannelType getChannelType() {
    return channelType;
  }

  public String getAccountId() {
    return accountId;
  }

  public String getRequestId() {
    return requestId;
  }

  public Long getSelfUid() {
    return selfUid;
  }

  public Boolean getOfflineEnabled() {
    return offlineEnabled;
  }

  public String getNertcChannelName() {
    return nertcChannelName;
  }

  public String getCustomInfo() {
    return customInfo;
  }

  public String getChannelExt() {
    return channelExt;
  }

  public static class CallExParamBuilder {
    private final CallExParam param;

    public CallExParamBuilder(ChannelType channelType, String accountId, String requestId) {
      param = new CallExParam(channelType, accountId, requestId);
    }

    public CallExParamBuilder withSelfUid(Long selfUid) {
      param.selfUid = selfUid;
      return this;
    }

    public CallExParamBuilder withPushConfig(SignallingPushConfig pushConfig) {
      param.pushConfig = pushConfig;
      return this;
    }

    public CallExParamBuilder withOfflineEnable(Boolean offlineEnabled) {
      param.offlineEnabled = offlineEnabled;
      return this;
    }

    public CallExParamBuilder withNertcChannelName(String nertcChannelName) {
      param.nertcChannelName = nertcChannelName;
      return this;
    }

    public CallExParamBuilder withCustomInfo(String customInfo) {
      param.customInfo = customInfo;
      return this;
    }

    public CallExParamBuilder withChannelExt(String channelExt) {
      param.channelExt = channelExt;
      return this;
    }

    public CallExParamBuilder withNertcJoinRoomQueryParamMap(String queryParamMap) {
      param.nertcJoinRoomQueryParamMap = queryParamMap;
      return this;
    }

    public CallExParam build() {
      return param;
    }
  }
}

// Stand-in for the IM SDK's parameters of joinAndAccept (join a channel and accept the invite of
// the inviter account with that request id).
package com.netease.nimlib.sdk.avsignalling.model;

public class JoinAndAcceptParam {
  private final String channelId;
  private final String account;
  private final String requestId;
  private String nertcChannelName;
  private Long selfUid;
  private Boolean offlineEnabled;
  private String nertcJoinRoomQueryParamMap;
  private String customInfo;

  private JoinAndAcceptParam(String channelId, String account, String requestId) {
    this.channelId = channelId;
    this.account = account;
    this.requestId = requestId;
  }

  public String getChannelId() {
    return channelId;
  }

  public String getAccount() {
    return account;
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

  public String getCustomInfo() {
    return customInfo;
  }

  public static class JoinAndAcceptParamBuilder {
    private final JoinAndAcceptParam param;

    public JoinAndAcceptParamBuilder(String channelId, String account, String requestId) {
      param = new JoinAndAcceptParam(channelId, account, requestId);
    }

    public JoinAndAcceptParamBuilder withNertcChannelName(String nertcChannelName) {
      param.nertcChannelName = nertcChannelName;
      return this;
    }

    public JoinAndAcceptParamBuilder withSelfUid(Long selfUid) {
      param.selfUid = selfUid;
      return this;
    }

    public JoinAndAcceptParamBuilder withOfflineEnable(Boolean offlineEnabled) {
      param.offlineEnabled = offlineEnabled;
      return this;
    }

    public JoinAndAcceptParamBuilder withNertcJoinRoomQueryParamMap(String queryParamMap) {
      param.nertcJoinRoomQueryParamMap = queryParamMap;
      return this;
    }

    public JoinAndAcceptParamBuilder withCustomInfo(String customInfo) {
      param.customInfo = customInfo;
      return this;
    }

    public JoinAndAcceptParam build() {
      return param;
    }
  }
}

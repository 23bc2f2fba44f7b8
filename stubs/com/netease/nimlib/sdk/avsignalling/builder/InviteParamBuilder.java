// Stand-in for the IM SDK's parameters of invite, accept, reject and cancel: the channel, the other
// account (invitee, or inviter when answering) and the invite's request id.
package com.netease.nimlib.sdk.avsignalling.builder;

public class InviteParamBuilder {
  private final String channelId;
  private final String account;
  private final String requestId;
  private boolean offline;
  private String customInfo;

  public InviteParamBuilder(String channelId, String account, String requestId) {
    this.channelId = channelId;
    this.account = account;
    this.requestId = requestId;
  }

  public InviteParamBuilder offlineEnabled(boolean offline) {
    this.offline = offline;
    return this;
  }

  public InviteParamBuilder customInfo(String customInfo) {
    this.customInfo = customInfo;
    return this;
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

  public boolean isOffline() {
    return offline;
  }

  public String getCustomInfo() {
    return customInfo;
  }
}

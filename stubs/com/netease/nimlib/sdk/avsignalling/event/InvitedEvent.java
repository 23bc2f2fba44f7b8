// Stand-in for the IM SDK's event: this account is invited into the channel.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class InvitedEvent extends ChannelCommonEvent {
  private final String requestId;

  public InvitedEvent(
      ChannelBaseInfo info, String fromAccountId, String requestId, String customInfo) {
    super(info, SignallingEventType.INVITE, fromAccountId, customInfo);
    this.requestId = requestId;
  }

  public String getRequestId() {
    return requestId;
  }
}

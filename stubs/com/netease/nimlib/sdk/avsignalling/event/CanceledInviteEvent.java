// Stand-in for the IM SDK's event: the inviter cancelled its invite to this account.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class CanceledInviteEvent extends ChannelCommonEvent {
  private final String requestId;

  public CanceledInviteEvent(
      ChannelBaseInfo info, String fromAccountId, String requestId, String customInfo) {
    super(info, SignallingEventType.CANCEL_INVITE, fromAccountId, customInfo);
    this.requestId = requestId;
  }

  public String getRequestId() {
    return requestId;
  }
}

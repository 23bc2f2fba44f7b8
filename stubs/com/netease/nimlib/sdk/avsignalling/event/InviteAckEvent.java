// Stand-in for the IM SDK's event: the invitee answered this account's invite (ACCEPT or REJECT).
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class InviteAckEvent extends ChannelCommonEvent {
  public InviteAckEvent(
      ChannelBaseInfo info, SignallingEventType ack, String fromAccountId, String customInfo) {
    super(info, ack, fromAccountId, customInfo);
  }
}

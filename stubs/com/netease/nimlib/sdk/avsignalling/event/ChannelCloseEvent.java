// Stand-in for the IM SDK's event: a member closed the channel.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class ChannelCloseEvent extends ChannelCommonEvent {
  public ChannelCloseEvent(ChannelBaseInfo info, String fromAccountId, String customInfo) {
    super(info, SignallingEventType.CLOSE, fromAccountId, customInfo);
  }
}

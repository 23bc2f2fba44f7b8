// Stand-in for the IM SDK's event: a member sent control data to this account.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class ControlEvent extends ChannelCommonEvent {
  public ControlEvent(ChannelBaseInfo info, String fromAccountId, String customInfo) {
    super(info, SignallingEventType.CONTROL, fromAccountId, customInfo);
  }
}

// Stand-in for the IM SDK's event: an account joined the channel, with its RTC uid.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;

public class UserJoinEvent extends ChannelCommonEvent {
  private final MemberInfo memberInfo;

  public UserJoinEvent(ChannelBaseInfo info, MemberInfo memberInfo, String customInfo) {
    super(info, SignallingEventType.JOIN, memberInfo.getAccountId(), customInfo);
    this.memberInfo = memberInfo;
  }

  public MemberInfo getMemberInfo() {
    return memberInfo;
  }
}

// Stand-in for the IM SDK's signalling channel summary with its members.
package com.netease.nimlib.sdk.avsignalling.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelFullInfo implements Serializable {
  private final ChannelBaseInfo channelBaseInfo;
  private final ArrayList<MemberInfo> members;

  public ChannelFullInfo(ChannelBaseInfo channelBaseInfo, ArrayList<MemberInfo> members) {
    this.channelBaseInfo = channelBaseInfo;
    this.members = members;
  }

  public String getChannelId() {
    return channelBaseInfo.getChannelId();
  }

  public String getChannelName() {
    return channelBaseInfo.getChannelName();
  }

  public ChannelBaseInfo getChannelBaseInfo() {
    return channelBaseInfo;
  }

  public ArrayList<MemberInfo> getMembers() {
    return members;
  }
}

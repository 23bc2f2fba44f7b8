// Stand-in for the IM SDK's signalling channel summary, as one account sees it at one moment (the
// RTC token is that account's own).
package com.netease.nimlib.sdk.avsignalling.model;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelStatus;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import java.io.Serializable;

public class ChannelBaseInfo implements Serializable {
  private final String channelId;
  private final String channelName;
  private final ChannelType type;
  private final ChannelStatus channelStatus;
  private final String nertcToken;
  private final String nertcJoinRoomResponse;

  public ChannelBaseInfo(String channelId, String channelName, ChannelType type,
      ChannelStatus channelStatus, String nertcToken, String nertcJoinRoomResponse) {
    this.channelId = channelId;
    this.channelName = channelName;
    this.type = type;
    this.channelStatus = channelStatus;
    this.nertcToken = nertcToken;
    this.nertcJoinRoomResponse = nertcJoinRoomResponse;
  }

  public String getChannelId() {
    return channelId;
  }

  public String getChannelName() {
    return channelName;
  }

  public ChannelType getType() {
    return type;
  }

  public ChannelStatus getChannelStatus() {
    return channelStatus;
  }

  public String getNertcToken() {
    return nertcToken;
  }

  public String getNertcJoinRoomResponse() {
    return nertcJoinRoomResponse;
  }
}

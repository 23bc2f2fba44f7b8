// Stand-in for the IM SDK's answer to callEx: the channel created, with the caller in it.
package com.netease.nimlib.sdk.avsignalling.model;

import java.io.Serializable;

public class CallExResult implements Serializable {
  private final ChannelFullInfo channelFullInfo;

  public CallExResult(ChannelFullInfo channelFullInfo) {
    this.channelFullInfo = channelFullInfo;
  }

  public ChannelFullInfo getChannelFullInfo() {
    return channelFullInfo;
  }
}

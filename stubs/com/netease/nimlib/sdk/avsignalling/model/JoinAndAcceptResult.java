// Stand-in for the IM SDK's answer to joinAndAccept: the channel joined, and the accept's own code
// (200, or why the invite could not be accepted).
package com.netease.nimlib.sdk.avsignalling.model;

import java.io.Serializable;

public class JoinAndAcceptResult implements Serializable {
  private final ChannelFullInfo channelFullInfo;
  private final int callStatus;

  public JoinAndAcceptResult(ChannelFullInfo channelFullInfo, int callStatus) {
    this.channelFullInfo = channelFullInfo;
    this.callStatus = callStatus;
  }

  public ChannelFullInfo getChannelFullInfo() {
    return channelFullInfo;
  }

  public int getCallStatus() {
    return callStatus;
  }
}

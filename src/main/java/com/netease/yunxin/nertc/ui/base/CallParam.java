package com.netease.yunxin.nertc.ui.base;

import com.netease.yunxin.kit.call.p2p.model.NECallType;

import java.io.Serializable;

/** What the call screen needs about a call; it travels to the screen as an Intent extra. */
public class CallParam implements Serializable {
  /** Intent extra that holds the CallParam. */
  public static final String EXTRA = "com.netease.yunxin.nertc.ui.CALL_PARAM";

  /**
   * Only the account of the peer is read: the callee side reads callerAccId, the calling side
   * calledAccId.
   */
  public final String calledAccId;
  public final String callerAccId;
  /**
   * An NECallType value that defaults to AUDIO. VIDEO picks the video screen and views; any other
   * value picks the audio ones.
   */
  public final int callType;
  /**
   * Passed to the engine only when this side places the call; null when not set.
   */
  public final String rtcChannelName;
  /** True on the called side (an incoming call), false when this side places the call. */
  public final boolean isCalled;

  private CallParam(Builder builder) {
    calledAccId = builder.calledAccId;
    callerAccId = builder.callerAccId;
    callType = builder.callType;
    rtcChannelName = builder.rtcChannelName;
    isCalled = builder.isCalled;
  }

  @Override
  public String toString() {
    // Used in log lines; account ids and the channel name are printed as they are.
    return "CallParam{calledAccId='" + calledAccId + "', callerAccId='" + callerAccId
        + "', callType=" + callType + ", rtcChannelName='" + rtcChannelName
        + "', isCalled=" + isCalled + '}';
  }

  public static class Builder {
    private String calledAccId;
    private String callerAccId;
    private int callType = NECallType.AUDIO;
    private String rtcChannelName;
    private boolean isCalled;

    public Builder calledAccId(String calledAccId) {
      this.calledAccId = calledAccId;
      return this;
    }

    public Builder callerAccId(String callerAccId) {
      this.callerAccId = callerAccId;
      return this;
    }

    public Builder callType(int callType) {
      this.callType = callType;
      return this;
    }

    public Builder rtcChannelName(String rtcChannelName) {
      this.rtcChannelName = rtcChannelName;
      return this;
    }

    public Builder isCalled(boolean isCalled) {
      this.isCalled = isCalled;
      return this;
    }

    public CallParam build() {
      return new CallParam(this);
    }
  }
}

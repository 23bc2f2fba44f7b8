// Stand-in for the IM SDK's signalling event types.
package com.netease.nimlib.sdk.avsignalling.constant;

public enum SignallingEventType {
  CLOSE,
  JOIN,
  INVITE,
  CANCEL_INVITE,
  REJECT,
  ACCEPT,
  CONTROL
}

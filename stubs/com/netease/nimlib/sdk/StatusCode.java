// Stand-in for the IM SDK's online status values.
package com.netease.nimlib.sdk;

/**
 * Fewer values than the SDK's StatusCode; ImServer sends only UNLOGIN and LOGINED.
 */
public enum StatusCode {
  UNLOGIN,
  LOGINED,
  KICKOUT,
  KICK_BY_OTHER_CLIENT
}

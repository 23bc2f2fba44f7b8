// Stand-in for the IM SDK's custom notification (a one-to-one message with free content).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomNotification implements Serializable {
  private String sessionId;
  private String fromAccount;
  private String content;

  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public String getFromAccount() {
    return fromAccount;
  }

  /** Set by the server to the sending account. */
  public void setFromAccount(String fromAccount) {
    this.fromAccount = fromAccount;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }
}

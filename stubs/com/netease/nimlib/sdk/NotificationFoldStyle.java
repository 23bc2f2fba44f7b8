// Stand-in for the IM SDK's notification fold style: how status bar notifications are grouped.
package com.netease.nimlib.sdk;

public enum NotificationFoldStyle {
  /**
   * Only ALL here; the SDK's enum has further fold styles.
   */
  ALL
}

// Stand-in for the IM SDK's status bar notification options, handed to the push client with a token request.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
  public Class<? extends Activity> notificationEntrance;
  public int notificationColor;
  public boolean notificationFolded;
  public NotificationFoldStyle notificationFoldStyle;
  public boolean downTimeEnableNotification;
  public int ledARGB;
  public int ledOnMs;
  public int ledOffMs;
  public boolean showBadge;
}

/*
 * Each start turns the service into a foreground one with an ongoing, low-importance call
 * notification. Tapping that notification opens the intent carried in the start intent's extra,
 * when there is one. Nothing can bind to the service.
 */
package com.netease.yunxin.nertc.ui.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.netease.yunxin.nertc.ui.CallKitUI;
import com.netease.yunxin.nertc.ui.R;

/**
 * Foreground service that the call screen keeps during a call (P2PUIConfig.enableForegroundService).
 * The starting intent may carry, as Intent.EXTRA_INTENT, the intent that returns to the call.
 */
public class CallForegroundService extends Service {
  private static final int NOTIFICATION_ID = 0xCA12;
  private static final String CHANNEL_ID = "callkit_ongoing";

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The localized context is used only for string lookups, while the notification builder and
    // the system service still come from the service itself.
    Context context = CallKitUI.localize(this);
    Notification.Builder builder;
    // Channels exist only from Android 8 on, and creating the channel again with the same id on
    // every start keeps its name current instead of adding a second channel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
          .createNotificationChannel(
              new NotificationChannel(
                  CHANNEL_ID,
                  context.getString(R.string.screen_ongoing_channel),
                  NotificationManager.IMPORTANCE_LOW));
      builder = new Notification.Builder(this, CHANNEL_ID);
    } else {
      builder = new Notification.Builder(this);
    }
    builder
        .setSmallIcon(android.R.drawable.stat_sys_phone_call)
        .setContentTitle(context.getString(R.string.screen_ongoing))
        .setOngoing(true);
    // A null start intent or a missing extra leaves the notification without any tap action.
    Intent back = intent == null ? null : intent.getParcelableExtra(Intent.EXTRA_INTENT);
    if (back != null) {
      // With request code 0 and FLAG_UPDATE_CURRENT, a later start whose return intent matches one
      // already issued updates the extras of that pending intent.
      builder.setContentIntent(
          PendingIntent.getActivity(
              this, 0, back, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
    // The service stays in the foreground through this notification, and START_NOT_STICKY stops
    // the system from recreating the service after it is killed.
    startForeground(NOTIFICATION_ID, builder.build());
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}

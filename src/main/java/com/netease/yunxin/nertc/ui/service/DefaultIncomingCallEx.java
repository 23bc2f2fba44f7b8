/*
 * Handles an incoming invite twice with the same callee intent: it starts the call screen at once,
 * then posts a high-priority call notification whose tap reopens that screen. toCallIntent builds
 * the intent from the invite's caller and call type. The notification always uses one fixed id, so
 * each new invite replaces the previous notification instead of stacking another.
 */
package com.netease.yunxin.nertc.ui.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.netease.yunxin.kit.call.p2p.model.NECallType;
import com.netease.yunxin.kit.call.p2p.model.NEInviteInfo;
import com.netease.yunxin.nertc.ui.CallKitUI;
import com.netease.yunxin.nertc.ui.R;
import com.netease.yunxin.nertc.ui.base.CallParam;

/** Handles an incoming invite: opens the callee screen and posts a notification that reopens it. */
public class DefaultIncomingCallEx {
  /** Id of the incoming-call notification; the call screen removes it when it closes. */
  public static final int NOTIFICATION_ID = 0xCA11;
  private static final String CHANNEL_ID = "callkit_incoming";

  /** Returns true when the call is handled, as it always is here. */
  public boolean onIncomingCall(NEInviteInfo invitedInfo) {
    // Starting an activity from the application context works here only because toCallIntent adds
    // FLAG_ACTIVITY_NEW_TASK.
    CallKitUI.getContext().startActivity(toCallIntent(invitedInfo));
    generateNotificationAndNotify(invitedInfo);
    return true;
  }

  /** The callee screen for the invite, startable from any context. */
  public Intent toCallIntent(NEInviteInfo invitedInfo) {
    // isCalled(true) marks the screen as the callee side, and the caller's account and the call
    // type come straight from the invite.
    CallParam param =
        new CallParam.Builder()
            .callerAccId(invitedInfo.callerAccId)
            .callType(invitedInfo.callType)
            .isCalled(true)
            .build();
    return CallKitUI.callIntent(CallKitUI.getContext(), param)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  }

  public void generateNotificationAndNotify(NEInviteInfo invitedInfo) {
    Context context = CallKitUI.localize(CallKitUI.getContext());
    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification.Builder builder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      manager.createNotificationChannel(
          new NotificationChannel(
              CHANNEL_ID,
              context.getString(R.string.screen_incoming_channel),
              NotificationManager.IMPORTANCE_HIGH));
      builder = new Notification.Builder(context, CHANNEL_ID);
    } else {
      // Before Android 8 there are no channels, so the builder's priority gives the urgency that
      // IMPORTANCE_HIGH gives on newer versions.
      builder = new Notification.Builder(context).setPriority(Notification.PRIORITY_HIGH);
    }
    // Only NECallType.VIDEO selects the video title and text, and every other call type falls
    // through to the audio strings.
    boolean video = invitedInfo.callType == NECallType.VIDEO;
    // With request code 0 and FLAG_UPDATE_CURRENT, a later invite whose intent matches one already
    // issued refreshes that pending intent's extras, so the tap does not reopen the first caller's
    // screen.
    PendingIntent open =
        PendingIntent.getActivity(
            context,
            0,
            toCallIntent(invitedInfo),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    // The caller's account fills the format argument of the content string, and auto-cancel
    // removes the notification once it is tapped.
    builder
        .setSmallIcon(android.R.drawable.sym_call_incoming)
        .setContentTitle(
            context.getString(
                video
                    ? R.string.call_signal_call_type_title_video
                    : R.string.call_signal_call_type_title_audio))
        .setContentText(
            context.getString(
                video
                    ? R.string.call_signal_call_type_content_video
                    : R.string.call_signal_call_type_content_audio,
                invitedInfo.callerAccId))
        .setCategory(Notification.CATEGORY_CALL)
        .setContentIntent(open)
        .setAutoCancel(true);
    manager.notify(NOTIFICATION_ID, builder.build());
  }
}

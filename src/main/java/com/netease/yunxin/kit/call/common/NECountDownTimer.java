/*
 * Wraps an Android CountDownTimer that ticks once a second for a call. start and cancel only log
 * on the caller's thread and post their real work to a main-looper Handler. As a result, every
 * change to countDownTimer and isRunning happens on the main thread, in posting order. isRunning
 * gates both methods: start does nothing while a countdown is live, and cancel does nothing when
 * none is.
 */
package com.netease.yunxin.kit.call.common;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;

/** 计时器 */
public class NECountDownTimer {
  private static final String TAG = "NECountDownTimer";
  private static final Handler handler = new Handler(Looper.getMainLooper());
  private CountDownTimer countDownTimer;
  private boolean isRunning = false;

  /**
   * 开始计时
   *
   * @param callId 呼叫id
   * @param millisInFuture 总计时时长
   * @param notify 计时节点回调
   */
  public void start(final String callId, final long millisInFuture, final TimerNotify notify) {
    ALog.d(
        TAG,
        new ParameterMap("start")
            .append("isRunning", isRunning)
            .append("countDownTimer", countDownTimer)
            .append("callId", callId)
            .append("millisInFuture", millisInFuture)
            .append("notify", notify)
            .toValue());
    handler.post(
        () -> {
          // A repeat start while counting is dropped, so the first callId, duration and notify
          // stay in effect.
          if (isRunning) return;
          if (countDownTimer != null) {
            countDownTimer.cancel();
            ALog.d(TAG, "cancel before start.");
          }
          // For example, millisInFuture 30000 gives an onTick about every 1000 ms with the
          // remaining time, then onFinish.
          countDownTimer =
              new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                  ALog.d(TAG, "onTick " + millisUntilFinished);
                  isRunning = true;
                  if (notify != null) {
                    notify.onTick(callId, millisUntilFinished);
                  }
                }

                @Override
                public void onFinish() {
                  ALog.d(TAG, "onFinish");
                  // Clearing the flag lets a later start build a new timer; the finished object
                  // stays referenced until that start cancels it.
                  isRunning = false;
                  if (notify != null) {
                    notify.onFinish();
                  }
                }
              };
          countDownTimer.start();
          ALog.d(TAG, "start");
          isRunning = true;
        });
  }

  /** 取消计时 */
  public void cancel() {
    ALog.d(
        TAG,
        new ParameterMap("cancel")
            .append("isRunning", isRunning)
            .append("countDownTimer", countDownTimer)
            .toValue());
    handler.post(
        () -> {
          if (!isRunning) return;
          isRunning = false;
          if (countDownTimer != null) {
            countDownTimer.cancel();
            ALog.d(TAG, "cancel");
          }
          countDownTimer = null;
        });
  }

  /** 计时器状态通知 */
  public interface TimerNotify {

    /** 计时回调 */
    void onTick(String callId, long millisUntilFinished);
    /** 计时器结束 */
    void onFinish();
  }
}

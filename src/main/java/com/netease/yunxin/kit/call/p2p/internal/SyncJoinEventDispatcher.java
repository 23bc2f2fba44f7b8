/*
 * Holds back work that needs the peer's account ID until the P2PInfoRecorder can map an RTC uid to
 * that account. handleSync runs a SyncRunnable at once when the mapping already exists, and
 * otherwise appends it to a shared static queue. Each later join event drains that queue in
 * insertion order until an entry still cannot be resolved. clear discards everything still
 * waiting.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import android.text.TextUtils;

import com.netease.nimlib.sdk.avsignalling.event.UserJoinEvent;
import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 用于同步信令join事件与依赖对端账号的待执行事件
 */
final class SyncJoinEventDispatcher {

    private static final String TAG = "SyncJoinEventDispatcher";

    /**
     * FIFO of waiting work, shared across all calls to this class. No locking is done around it.
     */
    private static final LinkedList<TargetRunnable> targetList = new LinkedList<>();

    /**
     * 发送join事件
     *
     * @param event    信令的join事件
     * @param recorder p2p通话记录者
     */
    static void sendJoinEvent(P2PInfoRecorder recorder,
                              UserJoinEvent event) {
        ALog.d(TAG, new ParameterMap("sendJoinEvent")
                .append("recorder", recorder)
                .append("event", event)
                .toValue()
        );

        // Both arguments are required. If either is null, the queue is left untouched and nothing
        // runs.
        if (event == null || recorder == null) {
            return;
        }

        // hasNext serves only as a non-empty test, since next is never called and each pass
        // removes the head with poll. The loop therefore runs until the queue is empty or the
        // return below stops it.
        Iterator<TargetRunnable> it = targetList.iterator();
        while (it.hasNext()) {
            TargetRunnable target = targetList.poll();
            // poll has already removed the entry, so one with no runnable or a zero uid is logged
            // and dropped for good.
            if (target == null || target.runnable == null || target.rtcUid == 0) {
                ALog.e(TAG, new ParameterMap("sendJoinEvent-error")
                        .append("target", target)
                        .toValue()
                );
                continue;
            }
            String accId = recorder.getAccId(target.rtcUid, true);
            if (TextUtils.isEmpty(accId)) {
                ALog.e(TAG, new ParameterMap("sendJoinEvent-error")
                        .append("accId", accId)
                        .toValue()
                );
                // Stops at the first unresolved uid; that entry is put back at the head, so it and
                // the ones behind it wait for the next join event.
                targetList.addFirst(target);
                return;
            }
            // Each resolved entry runs on the caller's thread with its account ID, in the order it
            // was queued.
            target.runnable.run(accId);
        }
    }

    /**
     * 处理事件冲突以及依赖问题
     *
     * @param recorder p2p通话记录者
     * @param rtcUid   对端uid
     * @param runnable 加入通话后的事件
     */
    static void handleSync(P2PInfoRecorder recorder, long rtcUid, SyncRunnable runnable) {
        ALog.d(TAG, new ParameterMap("handleSync")
                .append("recorder", recorder)
                .append("rtcUid", rtcUid)
                .append("runnable", runnable)
                .toValue()
        );

        // A null runnable or recorder is ignored, with nothing queued or run.
        if (runnable == null) {
            return;
        }
        if (recorder == null) {
            return;
        }
        String accId = recorder.getAccId(rtcUid, true);
        ALog.d(TAG, "handleSync accId is " + accId);
        // An empty or null account means the uid cannot be resolved yet, so the work waits for
        // sendJoinEvent. A uid of 0 queued here will later be discarded by sendJoinEvent's
        // validity check.
        if (TextUtils.isEmpty(accId)) {
            targetList.add(new TargetRunnable(runnable, rtcUid));
        } else {
            runnable.run(accId);
        }
    }

    /**
     * 清除等待事件
     */
    static void clear() {
        // Drops every waiting entry without running any of them.
        targetList.clear();
    }

    interface SyncRunnable {
        /**
         * 执行事件
         *
         * @param accId 对端账号ID
         */
        void run(String accId);
    }

    /**
     * Pairs a queued SyncRunnable with the uid whose account it waits for. Both fields are final.
     */
    static class TargetRunnable {

        final SyncRunnable runnable;
        final long rtcUid;

        public TargetRunnable(SyncRunnable runnable, long rtcUid) {
            this.runnable = runnable;
            this.rtcUid = rtcUid;
        }

        @Override
        public String toString() {
            return "TargetRunnable{" +
                    "runnable=" + runnable +
                    ", rtcUid=" + rtcUid +
                    '}';
        }
    }
}

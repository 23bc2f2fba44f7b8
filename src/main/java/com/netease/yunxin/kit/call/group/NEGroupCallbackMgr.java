/*
 * Fans out group-call events to registered listeners. It implements the member-change, hangup,
 * incoming-invitation and local-action callbacks itself, logs each event on the calling thread,
 * then posts one task to the main looper that passes the event to every listener in the matching
 * list, in the order they were registered. A single lazily created instance holds the three
 * listener lists.
 */
package com.netease.yunxin.kit.call.group;

import android.os.Handler;
import android.os.Looper;

import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.kit.call.group.result.BaseActionResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 来电和通话过程监听回调管理
 */
public final class NEGroupCallbackMgr implements NEGroupCallActionObserver, NEGroupIncomingCallReceiver, GroupCallLocalActionObserver {

    private static final String TAG = "NEGroupCallbackMgr";

    /**
     * The nested holder delays creating the instance until instance() is first called, and class
     * initialization makes that creation happen once.
     */
    private static class Holder {
        private static final NEGroupCallbackMgr INSTANCE = new NEGroupCallbackMgr();
    }

    public static NEGroupCallbackMgr instance() {
        return Holder.INSTANCE;
    }


    private final List<NEGroupCallActionObserver> actionObservers = new CopyOnWriteArrayList<>();

    private final List<NEGroupIncomingCallReceiver> incomingCallReceivers = new CopyOnWriteArrayList<>();

    private final List<GroupCallLocalActionObserver> localActionObservers = new CopyOnWriteArrayList<>();


    /**
     * Bound to the main looper, so listeners always run on the main thread. Delivery is
     * asynchronous: each event method returns before any listener runs.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NEGroupCallbackMgr() {
    }


    /**
     * There is no duplicate check, so an observer added twice is called twice per event, and one
     * remove call drops only one of those entries.
     */
    public void addCallActionObserver(NEGroupCallActionObserver observer) {
        this.actionObservers.add(observer);
    }

    public void removeCallActionObserver(NEGroupCallActionObserver observer) {
        this.actionObservers.remove(observer);
    }


    public void addIncomingCallReceiver(NEGroupIncomingCallReceiver receiver) {
        this.incomingCallReceivers.add(receiver);
    }


    public void removeIncomingCallReceiver(NEGroupIncomingCallReceiver receiver) {
        this.incomingCallReceivers.remove(receiver);
    }


    public void addLocalActionObserver(GroupCallLocalActionObserver observer) {
        this.localActionObservers.add(observer);
    }


    public void removeLocalActionObserver(GroupCallLocalActionObserver observer) {
        this.localActionObservers.remove(observer);
    }


    @Override
    public void onMemberChanged(String callId, List<GroupCallMember> userList) {
        ALog.d(TAG, new ParameterMap("onMemberChanged").append("callId", callId)
                .append("userList", userList).toValue());
        // The lists are copy-on-write, so an observer may be added or removed from any thread, or
        // from inside a callback, while the posted task loops.
        mainHandler.post(() -> {
            for (NEGroupCallActionObserver observer : actionObservers) {
                // The list accepts null, so a null registration is possible; such entries are
                // skipped here.
                if (observer == null) {
                    continue;
                }
                // Every observer receives the same list instance, so an observer that modifies it
                // affects the observers after it.
                observer.onMemberChanged(callId, userList);
            }
        });

    }

    @Override
    public void onGroupCallHangup(GroupCallHangupEvent hangupEvent) {

        ALog.d(TAG, new ParameterMap("onGroupCallHangup").append("hangupEvent", hangupEvent).toValue());

        mainHandler.post(() -> {
            // The list is read when the task runs, so a listener registered after the event was
            // raised but before the task runs still receives it.
            for (NEGroupCallActionObserver observer : actionObservers) {
                if (observer == null) {
                    continue;
                }
                observer.onGroupCallHangup(hangupEvent);
            }
        });
    }


    @Override
    public void onReceiveGroupInvitation(NEGroupCallInfo info) {
        ALog.d(TAG, new ParameterMap("onReceiveGroupInvitation").append("info", info).toValue());
        mainHandler.post(() -> {
            for (NEGroupIncomingCallReceiver receiver : incomingCallReceivers) {
                if (receiver == null) {
                    continue;
                }
                receiver.onReceiveGroupInvitation(info);
            }
        });
    }

    @Override
    public void onLocalAction(int actionId, BaseActionResult result) {

        ALog.d(TAG, new ParameterMap("onLocalAction").append("actionId", actionId).append("result", result).toValue());

        mainHandler.post(() -> {
            // Local action results go only to localActionObservers, never to the call action
            // observers.
            for (GroupCallLocalActionObserver observer : localActionObservers) {
                if (observer == null) {
                    continue;
                }
                observer.onLocalAction(actionId, result);
            }
        });

    }
}

package com.netease.yunxin.nertc.nertcvideocall.model.impl;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one inner callback, which the SDK or the engine calls, and fans each call out to the
 * added callbacks. The inner callback is never added to the list, so iterating cannot recurse,
 * and the list may change while it is iterated.
 */
public class NERtcProxyMgr<T> {

    /**
     * Copy-on-write: iteration walks a snapshot, so a callback may add or remove callbacks during
     * an event. The change applies from the next event.
     */
    private final CopyOnWriteArrayList<T> callbacks = new CopyOnWriteArrayList<>();

    private T innerCallback;

    /**
     * Called once, from the subclass constructor. Until then the inner callback is null.
     */
    protected void initInnerCallback(T inner) {
        this.innerCallback = inner;
    }

    public T getMainInnerCallback() {
        return innerCallback;
    }

    /**
     * Null, the inner callback and one already added are ignored.
     */
    public void addCallback(T callback) {
        if (callback == null || callback == innerCallback) {
            return;
        }
        callbacks.addIfAbsent(callback);
    }

    public void removeCallback(T callback) {
        // Removing a callback that was never added does nothing.
        callbacks.remove(callback);
    }

    public void clear() {
        callbacks.clear();
    }

    protected void iterateCallback(CallbackAction<T> action) {
        for (T callback : callbacks) {
            action.run(callback);
        }
    }

    /**
     * What to do with each added callback (java.util.function needs API 24).
     */
    public interface CallbackAction<T> {
        void run(T callback);
    }
}

/*
 * Binds a call id at construction and passes it to the two-argument onResult whenever the final
 * single-argument onResult is called.
 */
package com.netease.yunxin.nertc.nertcvideocall.model;

import com.netease.yunxin.kit.call.NEResultObserver;

public abstract class P2PResultObserver<T> implements NEResultObserver<T> {

    private final String callId;

    public P2PResultObserver(String callId) {
        this.callId = callId;
    }

    @Override
    public final void onResult(T data) {
        onResult(callId, data);
    }

    public abstract void onResult(String callId, T data);
}

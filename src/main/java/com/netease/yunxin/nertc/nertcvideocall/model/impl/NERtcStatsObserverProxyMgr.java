package com.netease.yunxin.nertc.nertcvideocall.model.impl;

import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;

/**
 * The one stats observer given to the RTC engine. NERtcStatsObserver declares no callbacks, so
 * there is nothing to pass on yet.
 */
public final class NERtcStatsObserverProxyMgr extends NERtcProxyMgr<NERtcStatsObserver> {

    /**
     * Added observers are stored but never called, because this class never calls iterateCallback.
     */
    private NERtcStatsObserverProxyMgr() {
        initInnerCallback(new NERtcStatsObserver() {
        });
    }

    private static final class Holder {
        private static final NERtcStatsObserverProxyMgr INSTANCE = new NERtcStatsObserverProxyMgr();
    }

    public static NERtcStatsObserverProxyMgr getInstance() {
        return Holder.INSTANCE;
    }
}

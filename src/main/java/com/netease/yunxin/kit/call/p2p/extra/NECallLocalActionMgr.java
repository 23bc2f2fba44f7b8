/*
 * Process-wide relay for the results of local call actions. The singleton is itself an
 * NECallLocalActionObserver, and onLocalAction forwards the action, code and data to listeners
 * through iterateCallback.
 */
package com.netease.yunxin.kit.call.p2p.extra;

import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcProxyMgr;

public class NECallLocalActionMgr extends NERtcProxyMgr<NECallLocalActionObserver> implements NECallLocalActionObserver {

    private NECallLocalActionMgr() {
        initInnerCallback(this);
    }

    private static final class Holder {
        /**
         * The holder idiom creates the instance lazily, on the first getInstance call.
         */
        private static final NECallLocalActionMgr INSTANCE = new NECallLocalActionMgr();
    }

    public static NECallLocalActionMgr getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void onLocalAction(final int callAction, final int code, final Object data) {
        iterateCallback(action -> action.onLocalAction(callAction, code, data));
    }
}

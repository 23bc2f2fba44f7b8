/*
 * Idle state of the call: errorCode allows only action 1 (call), and callOut or onInvited move the
 * recorder to the call-out or invited state.
 */
package com.netease.yunxin.nertc.nertcvideocall.model.impl.state;

import com.netease.yunxin.kit.call.p2p.internal.P2PInfoRecorder;

/**
 * 空闲: only a call may start here.
 */
public class IdleState extends CallState {

    public IdleState(P2PInfoRecorder recorder) {
        super(recorder);
    }

    @Override
    public int getStatus() {
        return STATE_IDLE;
    }

    @Override
    public int errorCode(int action) {
        // For example errorCode(2), a hangup, returns ERROR_STATE.
        return action == 1 ? 0 : ERROR_STATE;
    }

    @Override
    public void callOut() {
        recorder.setCurrentState(recorder.getCallOutState());
    }

    @Override
    public void onInvited() {
        recorder.setCurrentState(recorder.getInvitedState());
    }
}

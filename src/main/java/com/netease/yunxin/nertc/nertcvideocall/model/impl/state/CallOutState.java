package com.netease.yunxin.nertc.nertcvideocall.model.impl.state;

import com.netease.yunxin.kit.call.p2p.internal.P2PInfoRecorder;

/**
 * 呼出: the caller may hang up (cancel) or switch the call type.
 */
public class CallOutState extends CallState {

    public CallOutState(P2PInfoRecorder recorder) {
        super(recorder);
    }

    @Override
    public int getStatus() {
        return STATE_CALL_OUT;
    }

    @Override
    public int errorCode(int action) {
        // Allows hangup (2) and switching the call type (7). Calling (1) and accepting (5) give
        // ERROR_STATE.
        return action == 2 || action == 7 ? 0 : ERROR_STATE;
    }

    /**
     * Moves to dialog. callOut and onInvited keep the no-op from CallState.
     */
    @Override
    public void dialog() {
        recorder.setCurrentState(recorder.getDialogState());
    }
}

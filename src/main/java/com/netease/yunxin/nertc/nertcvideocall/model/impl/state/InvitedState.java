package com.netease.yunxin.nertc.nertcvideocall.model.impl.state;

import com.netease.yunxin.kit.call.p2p.internal.P2PInfoRecorder;

/**
 * 被呼: the callee may accept, hang up (reject) or switch the call type.
 */
public class InvitedState extends CallState {

    public InvitedState(P2PInfoRecorder recorder) {
        super(recorder);
    }

    @Override
    public int getStatus() {
        return STATE_INVITED;
    }

    @Override
    public int errorCode(int action) {
        // This is the only state that allows accept (5). Calling out (1) is refused.
        return action == 2 || action == 5 || action == 7 ? 0 : ERROR_STATE;
    }

    @Override
    public void dialog() {
        recorder.setCurrentState(recorder.getDialogState());
    }
}

package com.netease.yunxin.nertc.nertcvideocall.model.impl.state;

import com.netease.yunxin.kit.call.p2p.internal.P2PInfoRecorder;

/**
 * 通话: either side may hang up (close) or switch the call type.
 */
public class DialogState extends CallState {

    public DialogState(P2PInfoRecorder recorder) {
        super(recorder);
    }

    @Override
    public int getStatus() {
        return STATE_DIALOG;
    }

    @Override
    public int errorCode(int action) {
        // Allows the same actions as CallOutState. No transition is overridden, so release is the
        // only way out of dialog.
        return action == 2 || action == 7 ? 0 : ERROR_STATE;
    }
}

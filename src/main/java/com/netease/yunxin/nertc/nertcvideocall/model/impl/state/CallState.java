package com.netease.yunxin.nertc.nertcvideocall.model.impl.state;

import com.netease.yunxin.kit.call.p2p.internal.P2PInfoRecorder;

/**
 * 点对点通话状态. Transitions go through the recorder; a transition a state does not allow does
 * nothing. errorCode takes the action numbers the engine passes: 1 call, 2 hangup (and every
 * terminal), 5 accept, 7 switch call type.
 */
public abstract class CallState {

    public static final int STATE_IDLE = 0;

    public static final int STATE_CALL_OUT = 1;

    public static final int STATE_INVITED = 2;

    public static final int STATE_DIALOG = 3;

    /**
     * 当前状态不允许该操作
     */
    public static final int ERROR_STATE = 130010;

    protected final P2PInfoRecorder recorder;

    public CallState(P2PInfoRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * Returns one of the STATE_ constants.
     */
    public abstract int getStatus();

    /**
     * 返回 0 表示允许操作
     */
    public abstract int errorCode(int action);

    /**
     * The default transitions do nothing, so each state overrides only the transitions it allows.
     */
    public void callOut() {
    }

    public void onInvited() {
    }

    public void dialog() {
    }

    /**
     * Every state returns to idle; idle stays idle.
     */
    public void release() {
        // Release applies in every state. Releasing from idle just sets idle again.
        recorder.setCurrentState(recorder.getIdleState());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{status=" + getStatus() + '}';
    }
}

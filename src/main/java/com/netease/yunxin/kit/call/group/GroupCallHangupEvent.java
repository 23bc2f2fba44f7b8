/*
 * Carries the id of a hung-up group call, fixed when the event is created, and a reason string
 * that is filled in afterwards; toString prints both.
 */
package com.netease.yunxin.kit.call.group;

/**
 * 通话挂断信息。
 */
public class GroupCallHangupEvent {


    /**
     * 通话id
     */
    public final String callId;


    /**
     * 通话挂断原因。
     *
     * @see NEGroupConstants.HangupReason
     */
    public String reason;

    public GroupCallHangupEvent(String callId) {
        this.callId = callId;
    }

    @Override
    public String toString() {
        return "GroupCallHangupEvent{" +
                "callId='" + callId + '\'' +
                ", reason=" + reason +
                '}';
    }
}

/*
 * Request parameter for accepting a group call; it carries only the inherited call id and a
 * readable toString for logging.
 */
package com.netease.yunxin.kit.call.group.param;

public class GroupAcceptParam extends BaseActionParam {

    public GroupAcceptParam(String callId) {
        super(callId);
    }

    @Override
    public String toString() {
        return "GroupAcceptParam{"
                + "callId='"
                + callId
                + "}";
    }
}

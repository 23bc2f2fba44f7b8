/*
 * Builds the NEGroupCallInfo for a call started on this side from the call parameters and, when
 * there is one, the call result; the caller is added first as JOINED, then each callee as a new
 * member.
 */
package com.netease.yunxin.kit.call.group;

import com.netease.yunxin.kit.call.group.param.GroupCallParam;
import com.netease.yunxin.kit.call.group.result.GroupCallResult;

/**
 * 群接口工具类
 */
public final class GroupHelperUtils {

    /**
     * 构建通话信息
     */
    public static NEGroupCallInfo generateGroupCallInfo(String callerAccId, long callerUid, GroupCallParam callParam, GroupCallResult callResult) {
        NEGroupCallInfo info;
        // Without a result, the id comes from the parameters, the given caller uid is used and
        // both timestamps are the current clock; with a result, the id, caller uid and start time
        // come from it and invite time equals start time.
        if (callResult == null) {
            info = new NEGroupCallInfo();
            info.callId = callParam.callId;
            info.callerAccId = callerAccId;
            info.appendOrUpdateCaller(callerUid, NEGroupConstants.UserState.JOINED);
            info.startTimestamp = System.currentTimeMillis();
            info.inviteTimestamp = info.startTimestamp;
        } else {
            info = new NEGroupCallInfo();
            info.callId = callResult.callId;
            info.callerAccId = callerAccId;
            info.appendOrUpdateCaller(callResult.callerUid, NEGroupConstants.UserState.JOINED);
            info.startTimestamp = callResult.startTimestamp;
            info.inviteTimestamp = callResult.startTimestamp;
        }
        // Callees get uid 0 and state WAITING. callParam and its calleeList must be non-null even
        // when a result is given, and a repeated id gets its own entry.
        for (String calleeId : callParam.calleeList) {
            info.memberList.add(new GroupCallMember(calleeId));
        }

        // Group settings and extra info come from the parameters in both branches.
        info.extraInfo = callParam.extraInfo;
        info.groupId = callParam.groupId;
        info.groupType = callParam.groupType;
        info.inviteMode = callParam.inviteMode;
        info.joinMode = callParam.joinMode;
        return info;
    }
}

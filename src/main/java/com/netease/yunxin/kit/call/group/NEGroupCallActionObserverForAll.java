/*
 * Turns incremental member-change callbacks into full member lists. onMemberChanged merges the
 * changed members into a copy of the current call's member list and hands the merged list to
 * onMemberChangedForAll, which subclasses implement.
 */
package com.netease.yunxin.kit.call.group;

import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部统一维护成员列表的回调监听
 */
public abstract class NEGroupCallActionObserverForAll implements NEGroupCallActionObserver {


    private final static String TAG = "NEGroupCallActionObserverForAll";

    public abstract void onMemberChangedForAll(String callId, List<GroupCallMember> userList);


    @Override
    public void onMemberChanged(String callId, List<GroupCallMember> userList) {
        NEGroupCallInfo info = NEGroupCall.instance().currentGroupCallInfo();
        // With no current call there is nothing to merge into, so the changes are passed through
        // as they came.
        if (info == null) {
            onMemberChangedForAll(callId, userList);
            return;
        }
        // Copying keeps added members out of info.memberList, but the entries are the same
        // objects, so the field updates below also change them in that info.
        List<GroupCallMember> totalMembers = new ArrayList<>(info.memberList);
        for (GroupCallMember member : userList) {
            // Matches by accId only: unknown members are appended, and known ones take over state,
            // uid, action and reason.
            int index = totalMembers.indexOf(member);
            if (index < 0) {
                totalMembers.add(member);
            } else {
                GroupCallMember item = totalMembers.get(index);
                item.state = member.state;
                item.uid = member.uid;
                item.action = member.action;
                item.reason = member.reason;
            }
        }

        ALog.dApi(TAG, new ParameterMap("onMemberChangedForAll").append("callId", callId).append("totalMembers", totalMembers));
        onMemberChangedForAll(callId, totalMembers);
    }
}

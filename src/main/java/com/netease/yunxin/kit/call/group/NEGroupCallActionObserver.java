package com.netease.yunxin.kit.call.group;

import java.util.List;

/**
 * 群通话回调监听
 */
public interface NEGroupCallActionObserver {


    /**
     * 群通话挂断事件
     *
     * @param hangupEvent 挂断信息
     */
    void onGroupCallHangup(GroupCallHangupEvent hangupEvent);


    /**
     * 成员发生变化事件
     *
     * @param callId                    callId
     * @param userList                  变化的成员信息。
     */
    void onMemberChanged(String callId, List<GroupCallMember> userList);


}

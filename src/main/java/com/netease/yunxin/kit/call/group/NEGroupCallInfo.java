/*
 * Describes one group call: ids, caller, member list, group and mode settings, timestamps, timeout
 * and media channel name. The caller is stored in memberList like any other member and is located
 * by building a GroupCallMember from callerAccId, since members compare by accId alone. Getters
 * hand out copies of the list, while update adopts another info's list by reference.
 */
package com.netease.yunxin.kit.call.group;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群通话信息
 */
public class NEGroupCallInfo implements Serializable {


    /**
     * 通话id
     */
    public String callId;


    /**
     * 主叫方用户accId
     */
    public String callerAccId;

    /**
     * 成员列表
     */
    public List<GroupCallMember> memberList = new ArrayList<>();


    /**
     * 群id
     */
    public String groupId;


    /**
     * 群类型。
     *
     * @see NEGroupConstants.GroupType
     */
    public int groupType;


    /**
     * 邀请模式。
     *
     * @see NEGroupConstants.InviteMode
     */
    public int inviteMode;


    /**
     * 加入模式。
     *
     * @see NEGroupConstants.JoinMode
     */
    public int joinMode;


    /**
     * 通话开始时间戳，单位ms
     */
    public long startTimestamp;


    /**
     * 邀请时间戳，单位ms
     */
    public long inviteTimestamp;

    /**
     * 通话额外信息
     */
    public String extraInfo;

    /**
     * 呼叫超时
     */
    public int timeout;


    /**
     * 音视频通道id
     */
    public String rtcChannelName;


    /**
     * 获取除主叫方外的成员列表
     *
     * @return 成员列表副本
     */
    public List<GroupCallMember> getUserListWithoutCaller() {
        List<GroupCallMember> copy = new ArrayList<>(memberList);
        // remove drops only the first entry matching callerAccId; if the caller is not listed, the
        // full copy is returned.
        copy.remove(new GroupCallMember(callerAccId));
        return copy;
    }


    /**
     * 追加或更新主叫方信息
     */
    public void appendOrUpdateCaller(long uid, int state) {
        // An existing caller entry is updated in place, so the caller is never listed twice;
        // otherwise a new entry is appended. On the fresh info built by GroupHelperUtils, this
        // makes the caller the first member.
        int pos = memberList.indexOf(new GroupCallMember(callerAccId));
        if (pos >= 0) {
            GroupCallMember item = memberList.get(pos);
            item.state = state;
            item.uid = uid;
        } else {
            GroupCallMember member = new GroupCallMember(callerAccId, uid);
            member.state = state;
            memberList.add(member);
        }
    }


    /**
     * 获取主叫者信息
     *
     * @return 主叫者信息，不在成员列表中时返回新建的成员
     */
    public GroupCallMember getCallerInfo() {
        int pos = memberList.indexOf(new GroupCallMember(callerAccId));
        if (pos >= 0) {
            return memberList.get(pos);
        }
        // This fallback is not added to memberList, so changes made to it are lost; it has uid 0
        // and state WAITING.
        return new GroupCallMember(callerAccId);
    }


    /**
     * 获取成员列表
     *
     * @return 成员列表副本
     */
    public List<GroupCallMember> getMemberList() {
        // Only the list is copied; the members are shared, so changing their fields changes this
        // info.
        return new ArrayList<>(memberList);
    }


    /**
     * 根据accid获取对应的rtc uid
     *
     * @param accId 用户accId
     * @return rtc uid，未找到时返回-1
     */
    public long getRtcUidByAccId(String accId) {
        // -1 means not found, which also covers a null memberList. The first member whose accId
        // matches wins and null entries are skipped; a null accId matches a member whose accId is
        // null.
        long rtcUid = -1;
        if (memberList == null) {
            return rtcUid;
        }
        for (GroupCallMember member : memberList) {
            if (member != null && TextUtils.equals(member.accId, accId)) {
                rtcUid = member.uid;
                break;
            }
        }
        return rtcUid;
    }


    public void update(NEGroupCallInfo other) {
        // A null argument leaves this info unchanged; otherwise every field is overwritten.
        if (other == null) return;
        this.callId = other.callId;
        this.callerAccId = other.callerAccId;
        this.groupId = other.groupId;
        this.groupType = other.groupType;
        this.inviteMode = other.inviteMode;
        this.joinMode = other.joinMode;
        this.startTimestamp = other.startTimestamp;
        this.inviteTimestamp = other.inviteTimestamp;
        this.extraInfo = other.extraInfo;
        this.timeout = other.timeout;
        this.rtcChannelName = other.rtcChannelName;
        // The list is shared rather than copied, so later changes made through either info show in
        // both.
        this.memberList = other.memberList;

    }


    @Override
    public String toString() {
        return "NEGroupCallInfo{" +
                "callId='" + callId + '\'' +
                ", callerAccId='" + callerAccId + '\'' +
                ", memberList=" + memberList +
                ", groupId='" + groupId + '\'' +
                ", groupType=" + groupType +
                ", inviteMode=" + inviteMode +
                ", joinMode=" + joinMode +
                ", startTimestamp=" + startTimestamp +
                ", inviteTimestamp=" + inviteTimestamp +
                ", extraInfo='" + extraInfo + '\'' +
                ", timeout=" + timeout +
                ", rtcChannelName='" + rtcChannelName + '\'' +
                '}';
    }
}

/*
 * Holds one participant of a group call: account id, media uid, call state, last action and
 * reason. Identity rests on accId alone, so a throwaway instance built from just an accId can find
 * or remove the matching entry in a list, as NEGroupCallInfo and NEGroupCallActionObserverForAll
 * do.
 */
package com.netease.yunxin.kit.call.group;

import java.io.Serializable;
import java.util.Objects;

/**
 * 成员信息
 */
public class GroupCallMember implements Serializable {

    /**
     * 用户accId
     */
    public String accId;


    /**
     * 音视频uid
     */
    public long uid = 0;


    /**
     * 通话状态
     *
     * @see NEGroupConstants.UserState
     */
    public int state = NEGroupConstants.UserState.WAITING;


    /**
     * 用户动作
     *
     * @see NEGroupConstants.UserAction
     */
    public String action;

    /**
     * 原因
     */
    public String reason;


    /**
     * uid stays 0 and state stays WAITING until they are set.
     */
    public GroupCallMember(String accId) {
        this.accId = accId;
    }

    public GroupCallMember(String accId, long uid) {
        this.accId = accId;
        this.uid = uid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupCallMember member = (GroupCallMember) o;
        // uid, state, action and reason are ignored, so two entries for the same account match
        // even when their call progress differs; two members with null accId are also equal.
        return Objects.equals(accId, member.accId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null accId hashes to 0.
        return accId != null ? accId.hashCode() : 0;
    }


    @Override
    public String toString() {
        return "GroupCallMember{" +
                "accId='" + accId + '\'' +
                ", uid=" + uid +
                ", state=" + state +
                ", action='" + action + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}

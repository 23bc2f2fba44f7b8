/*
 * Gathers what is known about one incoming invitation into final fields: who sent it to whom, the
 * signalling request and channel ids, the invited users, the group, both type values, the extra
 * text, a version and the RTC channel name. Being immutable, it can be handed across listeners
 * without one of them changing what another sees.
 */
package com.netease.yunxin.nertc.nertcvideocall.bean;

import java.util.ArrayList;

/**
 * 邀请信息. channelType is the IM ChannelType value, 0 when unset; callType is passed through.
 */
public final class InvitedInfo {

    public final String from;

    public final String to;

    public final String requestId;

    public final String channelId;

    /**
     * Stored as given, not copied, so later changes to the passed list show through here.
     */
    public final ArrayList<String> userIds;

    public final int callType;

    public final String groupId;

    public final int channelType;

    public final String extraInfo;

    public final String version;

    public final String rtcChannelName;

    /**
     * Arguments follow the field order; callType and channelType are both ints, so swapping them
     * still compiles and goes unnoticed.
     */
    public InvitedInfo(String from, String to, String requestId, String channelId,
                       ArrayList<String> userIds, int callType, String groupId, int channelType,
                       String extraInfo, String version, String rtcChannelName) {
        this.from = from;
        this.to = to;
        this.requestId = requestId;
        this.channelId = channelId;
        this.userIds = userIds;
        this.callType = callType;
        this.groupId = groupId;
        this.channelType = channelType;
        this.extraInfo = extraInfo;
        this.version = version;
        this.rtcChannelName = rtcChannelName;
    }

    /**
     * userIds prints through ArrayList.toString, e.g. [a, b].
     */
    @Override
    public String toString() {
        return "InvitedInfo{" +
                "from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", requestId='" + requestId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", userIds=" + userIds +
                ", callType=" + callType +
                ", groupId='" + groupId + '\'' +
                ", channelType=" + channelType +
                ", extraInfo='" + extraInfo + '\'' +
                ", version='" + version + '\'' +
                ", rtcChannelName='" + rtcChannelName + '\'' +
                '}';
    }
}

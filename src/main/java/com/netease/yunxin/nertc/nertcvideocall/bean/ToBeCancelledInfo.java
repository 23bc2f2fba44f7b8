/*
 * Immutable holder for an invitation that may later be cancelled: the channel id, the invite
 * request id, the peer account, the channel type and an extra payload, all fixed at construction.
 */
package com.netease.yunxin.nertc.nertcvideocall.bean;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

/**
 * 待取消的邀请
 */
public final class ToBeCancelledInfo {

    /**
     * 对方
     */
    public final String otherUserAccId;

    /**
     * 邀请ID
     */
    public final String requestId;

    /**
     * 频道Id
     */
    public final String callId;

    /**
     * 频道类型
     */
    public final ChannelType channelType;

    /**
     * 附件
     */
    public final String extraInfo;

    /**
     * Arguments come in a different order from the field declarations: callId, then requestId,
     * then the peer account. Callers must keep this order, because swapped strings would compile
     * without any error.
     */
    public ToBeCancelledInfo(String callId, String requestId, String otherUserAccId, ChannelType channelType, String extraInfo) {
        this.callId = callId;
        this.requestId = requestId;
        this.otherUserAccId = otherUserAccId;
        this.channelType = channelType;
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "ToBeCancelledInfo{" +
                "callId='" + callId + '\'' +
                ", requestId='" + requestId + '\'' +
                ", otherUserAccId='" + otherUserAccId + '\'' +
                ", channelType=" + channelType +
                ", extraInfo='" + extraInfo + '\'' +
                '}';
    }
}

/*
 * Immutable arguments for joining a signalling channel: the channel id, the joining user's RTC
 * uid, a custom info string, the offline flag, the RTC channel name, a token lifetime and the
 * requestForChannelInfo text.
 */
package com.netease.yunxin.nertc.nertcvideocall.bean;

/**
 * 信令 join 参数
 */
public final class JoinParam {

    public final String channelId;

    /**
     * The uid the joining user takes in the channel, that is the current user's, despite the name.
     */
    public final long otherUserRtcUid;

    public final String customInfo;

    public final boolean enableOffline;

    public final String channelName;

    public final long tokenTTL;

    public final String requestForChannelInfo;

    /**
     * The constructor's uid argument is stored in otherUserRtcUid, so callers pass the own uid
     * although the field name points to the other user.
     */
    public JoinParam(String channelId, long uid, String customInfo, boolean enableOffline,
                     String channelName, long tokenTTL, String requestForChannelInfo) {
        this.channelId = channelId;
        this.otherUserRtcUid = uid;
        this.customInfo = customInfo;
        this.enableOffline = enableOffline;
        this.channelName = channelName;
        this.tokenTTL = tokenTTL;
        this.requestForChannelInfo = requestForChannelInfo;
    }

    /**
     * The log line shows the uid under the field's name, otherUserRtcUid.
     */
    @Override
    public String toString() {
        return "JoinParam{" +
                "channelId='" + channelId + '\'' +
                ", otherUserRtcUid=" + otherUserRtcUid +
                ", customInfo='" + customInfo + '\'' +
                ", enableOffline=" + enableOffline +
                ", channelName='" + channelName + '\'' +
                ", tokenTTL=" + tokenTTL +
                ", requestForChannelInfo='" + requestForChannelInfo + '\'' +
                '}';
    }
}

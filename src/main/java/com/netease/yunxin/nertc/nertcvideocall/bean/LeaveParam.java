/*
 * Immutable arguments for leaving a signalling channel: the channel id, the offline flag and an
 * extra info string.
 */
package com.netease.yunxin.nertc.nertcvideocall.bean;

/**
 * 信令 leave 参数
 */
public final class LeaveParam {

    public final String channelId;

    public final boolean enableOffline;

    public final String extraInfo;

    /**
     * enableOffline comes before extraInfo here but after it in CloseParam, so argument lists
     * cannot be copied between the two.
     */
    public LeaveParam(String channelId, boolean enableOffline, String extraInfo) {
        this.channelId = channelId;
        this.enableOffline = enableOffline;
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "LeaveParam{" +
                "channelId='" + channelId + '\'' +
                ", enableOffline=" + enableOffline +
                ", extraInfo='" + extraInfo + '\'' +
                '}';
    }
}

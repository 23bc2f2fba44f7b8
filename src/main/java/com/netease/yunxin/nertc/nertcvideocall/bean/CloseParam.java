/*
 * Immutable arguments for a signalling close: the channel id, an extra info string and the offline
 * flag, all fixed at construction.
 */
package com.netease.yunxin.nertc.nertcvideocall.bean;

/**
 * 信令 close 参数
 */
public final class CloseParam {

    public final String channelId;

    public final String extraInfo;

    public final boolean enableOffline;

    public CloseParam(String channelId, String extraInfo, boolean enableOffline) {
        this.channelId = channelId;
        this.extraInfo = extraInfo;
        this.enableOffline = enableOffline;
    }

    /**
     * For logs; null strings print as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "CloseParam{" +
                "channelId='" + channelId + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", enableOffline=" + enableOffline +
                '}';
    }
}

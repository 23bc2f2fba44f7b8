/*
 * Immutable arguments for creating a signalling channel: its IM ChannelType, a channel name and an
 * ext string, fixed at construction.
 */
package com.netease.yunxin.nertc.nertcvideocall.bean;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

/**
 * 信令 create 参数
 */
public final class CreateParam {

    public final ChannelType channelType;

    public final String channelName;

    public final String ext;

    public CreateParam(ChannelType channelType, String channelName, String ext) {
        this.channelType = channelType;
        this.channelName = channelName;
        this.ext = ext;
    }

    /**
     * channelType prints through the enum's own toString, the strings in quotes.
     */
    @Override
    public String toString() {
        return "CreateParam{" +
                "channelType=" + channelType +
                ", channelName='" + channelName + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}

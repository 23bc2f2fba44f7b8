package com.netease.yunxin.nertc.nertcvideocall.model;

import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;

/**
 * Result of a legacy call or accept.
 */
public interface JoinChannelCallBack {

    /**
     * 成功，channelFullInfo 为信令通道信息
     */
    void onJoinChannel(ChannelFullInfo channelFullInfo);

    /**
     * Called instead of onJoinChannel when the call or accept fails.
     */
    void onJoinFail(String msg, int code);
}

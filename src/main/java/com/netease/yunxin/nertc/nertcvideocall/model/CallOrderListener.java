package com.netease.yunxin.nertc.nertcvideocall.model;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

/**
 * Told of each call record (a one-to-one call that did not connect), by its record state; account
 * is the other user.
 */
public interface CallOrderListener {

    /**
     * 通话取消
     */
    void onCanceled(ChannelType channelType, String account);

    /**
     * 通话拒绝
     */
    void onReject(ChannelType channelType, String account);

    /**
     * 超时取消
     */
    void onTimeout(ChannelType channelType, String account);

    /**
     * 对方正忙
     */
    void onBusy(ChannelType channelType, String account);
}

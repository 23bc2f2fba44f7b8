/*
 * Immutable arguments for a one-to-one call: the callee account, the IM ChannelType, extra text,
 * and the optional global extra and RTC channel name noted above.
 */
package com.netease.yunxin.nertc.nertcvideocall.bean;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

/**
 * 单人呼叫参数. globalExtraCopy and rtcChannelName may be null (a channel name is then made up).
 */
public final class SingleCallParam {

    public final String calledUserAccId;

    public final ChannelType channelType;

    public final String extraInfo;

    public final String globalExtraCopy;

    public final String rtcChannelName;

    /**
     * calledUserAccId is the callee; nothing here checks for null or empty values, so validation
     * rests with whoever builds or reads the object.
     */
    public SingleCallParam(String calledUserAccId, ChannelType channelType, String extraInfo,
                           String globalExtraCopy, String rtcChannelName) {
        this.calledUserAccId = calledUserAccId;
        this.channelType = channelType;
        this.extraInfo = extraInfo;
        this.globalExtraCopy = globalExtraCopy;
        this.rtcChannelName = rtcChannelName;
    }

    /**
     * For logs; channelType prints through the enum's toString, the strings in quotes.
     */
    @Override
    public String toString() {
        return "SingleCallParam{" +
                "calledUserAccId='" + calledUserAccId + '\'' +
                ", channelType=" + channelType +
                ", extraInfo='" + extraInfo + '\'' +
                ", globalExtraCopy='" + globalExtraCopy + '\'' +
                ", rtcChannelName='" + rtcChannelName + '\'' +
                '}';
    }
}

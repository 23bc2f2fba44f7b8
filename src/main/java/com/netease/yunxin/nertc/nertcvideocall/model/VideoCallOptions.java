/*
 * Carries the settings for NERTCVideoCall.setupAppKey as public fields; enableOrder is the only
 * field that starts as true rather than its type default.
 */
package com.netease.yunxin.nertc.nertcvideocall.model;

import com.netease.lava.nertc.sdk.NERtcOption;

/**
 * Options of NERTCVideoCall.setupAppKey.
 */
public class VideoCallOptions {

    /**
     * 当前用户的 RTC uid
     */
    public long currentUserRtcUId;

    /**
     * RTC 初始化参数，null 时用默认值
     */
    public NERtcOption rtcOption;

    /**
     * 被叫时是否自动加入信令通道
     */
    public boolean enableAutoJoinWhenCalled;

    /**
     * 是否发送话单（仅在设置 CallOrderListener 时生效）
     */
    public boolean enableOrder = true;

    @Override
    public String toString() {
        // rtcOption is printed through its own toString, or as null when unset.
        return "VideoCallOptions{" +
                "currentUserRtcUId=" + currentUserRtcUId +
                ", rtcOption=" + rtcOption +
                ", enableAutoJoinWhenCalled=" + enableAutoJoinWhenCalled +
                ", enableOrder=" + enableOrder +
                '}';
    }
}

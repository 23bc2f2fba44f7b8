/*
 * Receiver for RTC engine events that CallExtension forwards once notifications are enabled. Users
 * are identified by RTC uid, not account id, and an init failure carries no details.
 */
package com.netease.yunxin.nertc.nertcvideocall.model;

public interface NERtcEventNotify {

    /**
     * SDK初始化失败
     */
    void notifySdkInitFailed();

    /**
     * rtc房间加入
     */
    void notifyJoinChannel(int result, long channelId, long elapsed);

    /**
     * rtc房间离开
     */
    void notifyLeaveChannel(int result);

    /**
     * 对方进入会话
     */
    void notifyUserJoined(long uid);

    /**
     * 对方离开会话
     */
    void notifyUserLeave(long uid, int reason);

    /**
     * 本地接收到远端第一帧视频
     */
    void notifyFirstVideoFrameDecoded(long uid);

    /**
     * 本地收到远端第一帧音频
     */
    void notifyFirstAudioFrameDecoded(long uid);

    /**
     * SDK和服务器断开连接
     */
    void notifyDisconnected(int reason);
}

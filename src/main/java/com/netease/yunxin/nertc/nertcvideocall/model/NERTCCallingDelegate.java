package com.netease.yunxin.nertc.nertcvideocall.model;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.util.Entry;
import com.netease.yunxin.nertc.nertcvideocall.bean.InvitedInfo;

/**
 * Events of the legacy NERTCVideoCall API. Keep it to these methods: AbsNERtcCallingDelegate must
 * give each one a no-op body.
 */
public interface NERTCCallingDelegate {

    /**
     * 呼叫或邀请超时
     */
    void timeOut();

    /**
     * 通话类型切换，state 取值同 NECallTypeChangeInfo.state
     */
    void onCallTypeChange(ChannelType type, int state);

    /**
     * 收到呼叫邀请
     */
    void onInvited(InvitedInfo invitedInfo);

    /**
     * 对方进入通话，通话建立
     */
    void onUserEnter(String account);

    /**
     * 对方离开 RTC 频道
     */
    void onUserLeave(String account);

    /**
     * 对方 RTC 断开连接
     */
    void onUserDisconnect(String account);

    /**
     * 对方取消了呼叫
     */
    void onCancelByUserId(String account);

    /**
     * 对方拒绝了呼叫
     */
    void onRejectByUserId(String account);

    /**
     * 自己加入 RTC 频道
     */
    void onJoinChannel(String account, long rtcUid, String channelName, long time);

    /**
     * 对方视频可用状态变化
     */
    void onCameraAvailable(String account, boolean isVideoAvailable);

    /**
     * 对方音频可用状态变化
     */
    void onAudioAvailable(String account, boolean isAudioAvailable);

    /**
     * 通话正常结束
     */
    void onCallEnd(String callId);

    /**
     * 通话因错误结束
     */
    void onError(int errorCode, String errorMsg, boolean needFinish);

    /**
     * 自己 RTC 断开连接，code 为通话结束原因码（NEHangupReasonCode）
     */
    void onDisconnect(int code);

    /**
     * 网络质量
     */
    void onUserNetworkQuality(Entry<String, Integer>[] stats);

    /**
     * 对方视频首帧解码
     */
    void onFirstVideoFrameDecoded(String account, int width, int height);

    /**
     * 对方视频静音状态变化
     */
    void onVideoMuted(String account, boolean mute);

    /**
     * 对方音频静音状态变化
     */
    void onAudioMuted(String account, boolean mute);

    /**
     * 本地操作结果，action 见 CallLocalAction，result 为引擎结果码（0 成功）
     */
    void onLocalAction(int action, int result);
}

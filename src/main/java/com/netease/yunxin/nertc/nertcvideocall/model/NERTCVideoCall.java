/*
 * Declares the whole one-to-one call contract as abstract methods with no behaviour of its own, so
 * a subclass supplies everything. Results of call and accept come back through a
 * JoinChannelCallBack, while reject, cancel, hangup and switchCallType report through an IM
 * RequestCallback. Every later event of the call reaches the NERTCCallingDelegate objects passed
 * to addDelegate. Remote video is bound per IM account and local video once, and the two lookup
 * methods translate between RTC uids and IM accounts.
 */
package com.netease.yunxin.nertc.nertcvideocall.model;

import android.content.Context;

import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.yunxin.nertc.nertcvideocall.bean.SingleCallParam;

/**
 * The older one-to-one call API, built on NECallEngine (NERTCVideoCallImpl.sharedInstance()).
 * setupAppKey must run after the IM login and before any call.
 */
public abstract class NERTCVideoCall {

    /**
     * 当前通话状态，取值同 NECallInfo.callStatus
     */
    public abstract int getCurrentState();

    /**
     * The options carry the current user's RTC uid, the RTC engine options, the auto-join choice
     * and the order flag.
     */
    public abstract void setupAppKey(Context context, String appKey, VideoCallOptions options);

    public abstract void preInit(String appKey, boolean enableAutoJoinWhenCalled, String accId, long rtcUId);

    public abstract void addDelegate(NERTCCallingDelegate delegate);

    public abstract void removeDelegate(NERTCCallingDelegate delegate);

    public abstract void setupRemoteView(NERtcVideoView videoRender, String accountId);

    public abstract void setupLocalView(NERtcVideoView videoRender);

    /**
     * 静音（不再播放）某个远端用户的声音
     */
    public abstract void setAudioMute(boolean mute, String userId);

    /**
     * state takes the same values as the state passed to NERTCCallingDelegate.onCallTypeChange.
     */
    public abstract void switchCallType(ChannelType channelType, int state, RequestCallback<Void> requestCallback);

    /**
     * The result arrives in joinChannelCallBack: onJoinChannel with the signalling channel on
     * success, onJoinFail with a message and code otherwise.
     */
    public abstract void call(String userId, ChannelType channelType, String extraInfo,
                              JoinChannelCallBack joinChannelCallBack);

    /**
     * Takes globalExtraCopy besides the arguments of the four-argument call.
     */
    public abstract void call(String userId, ChannelType channelType, String extraInfo,
                              String globalExtraCopy, JoinChannelCallBack joinChannelCallBack);

    /**
     * Takes all call arguments in one SingleCallParam object.
     */
    public abstract void call(SingleCallParam singleCallParam, JoinChannelCallBack joinChannelCallBack);

    public abstract void accept(JoinChannelCallBack joinChannelCallBack);

    public abstract void reject(RequestCallback<Void> requestCallback);

    public abstract void cancel(RequestCallback<Void> requestCallback);

    /**
     * reason is a hangup reason code; the two-argument overload below takes none.
     */
    public abstract void hangup(String channelId, int reason, RequestCallback<Void> requestCallback);

    public abstract void hangup(String channelId, RequestCallback<Void> requestCallback);

    public abstract void enableLocalVideo(boolean enable);

    public abstract void switchCamera();

    public abstract void muteLocalAudio(boolean mute);

    public abstract void muteLocalVideo(boolean mute);

    /**
     * 呼叫超时，毫秒
     */
    public abstract void setTimeOut(long timeOut);

    public abstract void setPushConfigProvider(PushConfigProvider pushConfigProvider);

    public abstract void setCallExtension(CallExtension extension);

    /**
     * Translates an RTC uid into the IM account it belongs to.
     */
    public abstract String getAccIdByRtcUid(long uId);

    public abstract long getRtcUidByAccId(String accId);

    public abstract void setCallOrderListener(CallOrderListener callOrderListener);

    public abstract CallOrderListener getCallOrderListener();

    public abstract boolean isEnableAutoJoinWhenCalled();

    public abstract void enableAutoJoinWhenCalled(boolean enable);

    /**
     * Switching to video and switching to audio each have their own confirm flag.
     */
    public abstract void enableSwitchCallTypeConfirm(boolean open2VideoConfirmEnable,
                                                     boolean open2AudioConfirmEnable);
}

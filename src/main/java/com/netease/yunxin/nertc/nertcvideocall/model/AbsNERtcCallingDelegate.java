/*
 * Adapter for the calling delegate interface. Every callback is overridden with an empty body, so
 * a listener can extend it and override only the events it cares about. Events it does not
 * override are dropped.
 */
package com.netease.yunxin.nertc.nertcvideocall.model;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.util.Entry;
import com.netease.yunxin.nertc.nertcvideocall.bean.InvitedInfo;

/**
 * Declared abstract but has no abstract methods, so it cannot be created directly, yet a subclass
 * need not override anything.
 */
public abstract class AbsNERtcCallingDelegate implements NERTCCallingDelegate {

    @Override
    public void timeOut() {

    }


    @Override
    public void onCallTypeChange(ChannelType type, int state) {

    }

    @Override
    public void onInvited(InvitedInfo invitedInfo) {

    }

    @Override
    public void onUserEnter(String account) {

    }

    @Override
    public void onUserLeave(String account) {

    }

    @Override
    public void onUserDisconnect(String account) {

    }

    @Override
    public void onCancelByUserId(String account) {

    }

    @Override
    public void onRejectByUserId(String account) {

    }

    @Override
    public void onJoinChannel(String account, long rtcUid, String channelName, long time) {

    }

    @Override
    public void onCameraAvailable(String account, boolean isVideoAvailable) {

    }

    @Override
    public void onAudioAvailable(String account, boolean isAudioAvailable) {

    }

    @Override
    public void onCallEnd(String callId) {

    }

    /**
     * The needFinish flag is ignored by default; a subclass that must close its screen on such
     * errors has to override this.
     */
    @Override
    public void onError(int errorCode, String errorMsg, boolean needFinish) {

    }

    @Override
    public void onDisconnect(int code) {

    }

    @Override
    public void onUserNetworkQuality(Entry<String, Integer>[] stats) {

    }

    @Override
    public void onFirstVideoFrameDecoded(String account, int width, int height) {

    }

    @Override
    public void onVideoMuted(String account, boolean mute) {

    }

    @Override
    public void onAudioMuted(String account, boolean mute) {

    }

    /**
     * No-op default for the local action code and its result.
     */
    @Override
    public void onLocalAction(int action, int result) {
    }
}

/*
 * Fans each NERTCCallingDelegate event out, with its arguments unchanged, to every delegate added
 * through NERtcProxyMgr.addCallback, in the order they were added. The manager is its own inner
 * callback, so it can be handed out as a single delegate while addCallback refuses to add it to
 * its own list. iterateCallback catches nothing, so an exception thrown by one delegate skips the
 * delegates after it and reaches the caller of the event.
 */
package com.netease.yunxin.nertc.nertcvideocall.model.impl;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.util.Entry;
import com.netease.yunxin.nertc.nertcvideocall.bean.InvitedInfo;
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCCallingDelegate;

/**
 * Passes each NERTCCallingDelegate call on to every added delegate.
 */
public class NERTCInternalDelegateManager extends NERtcProxyMgr<NERTCCallingDelegate>
        implements NERTCCallingDelegate {

    public NERTCInternalDelegateManager() {
        // Registering itself as the inner callback makes getMainInnerCallback return this manager
        // and makes addCallback(this) a no-op, so forwarding can never call back into itself.
        initInnerCallback(this);
    }

    @Override
    public void timeOut() {
        // A method reference does the same as the lambdas below, since timeOut takes no arguments.
        iterateCallback(NERTCCallingDelegate::timeOut);
    }

    @Override
    public void onCallTypeChange(ChannelType type, int state) {
        iterateCallback(delegate -> delegate.onCallTypeChange(type, state));
    }

    @Override
    public void onInvited(InvitedInfo invitedInfo) {
        iterateCallback(delegate -> delegate.onInvited(invitedInfo));
    }

    @Override
    public void onUserEnter(String account) {
        iterateCallback(delegate -> delegate.onUserEnter(account));
    }

    @Override
    public void onUserLeave(String account) {
        iterateCallback(delegate -> delegate.onUserLeave(account));
    }

    @Override
    public void onUserDisconnect(String account) {
        iterateCallback(delegate -> delegate.onUserDisconnect(account));
    }

    @Override
    public void onCancelByUserId(String account) {
        iterateCallback(delegate -> delegate.onCancelByUserId(account));
    }

    @Override
    public void onRejectByUserId(String account) {
        iterateCallback(delegate -> delegate.onRejectByUserId(account));
    }

    @Override
    public void onJoinChannel(String account, long rtcUid, String channelName, long time) {
        iterateCallback(delegate -> delegate.onJoinChannel(account, rtcUid, channelName, time));
    }

    @Override
    public void onCameraAvailable(String account, boolean isVideoAvailable) {
        iterateCallback(delegate -> delegate.onCameraAvailable(account, isVideoAvailable));
    }

    @Override
    public void onAudioAvailable(String account, boolean isAudioAvailable) {
        iterateCallback(delegate -> delegate.onAudioAvailable(account, isAudioAvailable));
    }

    @Override
    public void onCallEnd(String callId) {
        iterateCallback(delegate -> delegate.onCallEnd(callId));
    }

    @Override
    public void onError(int errorCode, String errorMsg, boolean needFinish) {
        // needFinish is passed through untouched; whether to close the call is left to each
        // delegate.
        iterateCallback(delegate -> delegate.onError(errorCode, errorMsg, needFinish));
    }

    @Override
    public void onDisconnect(int code) {
        iterateCallback(delegate -> delegate.onDisconnect(code));
    }

    @Override
    public void onUserNetworkQuality(Entry<String, Integer>[] stats) {
        // The same stats array object goes to every delegate, so a delegate that changes its
        // entries changes what the later delegates see.
        iterateCallback(delegate -> delegate.onUserNetworkQuality(stats));
    }

    @Override
    public void onFirstVideoFrameDecoded(String account, int width, int height) {
        iterateCallback(delegate -> delegate.onFirstVideoFrameDecoded(account, width, height));
    }

    @Override
    public void onVideoMuted(String account, boolean mute) {
        iterateCallback(delegate -> delegate.onVideoMuted(account, mute));
    }

    @Override
    public void onAudioMuted(String account, boolean mute) {
        iterateCallback(delegate -> delegate.onAudioMuted(account, mute));
    }

    @Override
    public void onLocalAction(int action, int result) {
        // action and result are forwarded exactly as received, with no check that the action
        // succeeded.
        iterateCallback(delegate -> delegate.onLocalAction(action, result));
    }
}

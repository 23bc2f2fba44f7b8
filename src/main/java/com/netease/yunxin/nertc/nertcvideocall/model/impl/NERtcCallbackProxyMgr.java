/*
 * Lazily builds a single instance whose inner callback, an anonymous NERtcCallbackExTemp, forwards
 * each of the eleven overridden RTC events, arguments unchanged, to every added callback in the
 * order they were added. getMainInnerCallback hands out that inner object; the added callbacks
 * live in the list inherited from NERtcProxyMgr.
 */
package com.netease.yunxin.nertc.nertcvideocall.model.impl;

import com.netease.lava.nertc.sdk.NERtcCallbackEx;

/**
 * The one callback given to the RTC engine; it passes every RTC event on to each added callback
 * (the P2P extension and the group call).
 */
public final class NERtcCallbackProxyMgr extends NERtcProxyMgr<NERtcCallbackEx> {

    /**
     * Private, so the holder's instance is the only one.
     */
    private NERtcCallbackProxyMgr() {
        // The inner callback is created once here and kept for the life of the singleton; it is
        // never in the callback list, so forwarding cannot reach itself.
        initInnerCallback(new NERtcCallbackExTemp() {
            @Override
            public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
                iterateCallback(callback -> callback.onJoinChannel(result, channelId, elapsed, uid));
            }

            @Override
            public void onLeaveChannel(int result) {
                iterateCallback(callback -> callback.onLeaveChannel(result));
            }

            @Override
            public void onUserJoined(long uid) {
                iterateCallback(callback -> callback.onUserJoined(uid));
            }

            @Override
            public void onUserLeave(long uid, int reason) {
                // The leave reason code is passed through unchanged for each callback to
                // interpret.
                iterateCallback(callback -> callback.onUserLeave(uid, reason));
            }

            @Override
            public void onUserVideoStart(long uid, int maxProfile) {
                iterateCallback(callback -> callback.onUserVideoStart(uid, maxProfile));
            }

            @Override
            public void onUserVideoStop(long uid) {
                iterateCallback(callback -> callback.onUserVideoStop(uid));
            }

            @Override
            public void onDisconnect(int reason) {
                iterateCallback(callback -> callback.onDisconnect(reason));
            }

            @Override
            public void onUserVideoMute(long uid, boolean muted) {
                iterateCallback(callback -> callback.onUserVideoMute(uid, muted));
            }

            @Override
            public void onUserAudioMute(long uid, boolean muted) {
                iterateCallback(callback -> callback.onUserAudioMute(uid, muted));
            }

            @Override
            public void onFirstAudioFrameDecoded(long uid) {
                iterateCallback(callback -> callback.onFirstAudioFrameDecoded(uid));
            }

            @Override
            public void onFirstVideoFrameDecoded(long uid, int width, int height) {
                // Width and height of the decoded frame are forwarded as the engine reported them.
                iterateCallback(callback -> callback.onFirstVideoFrameDecoded(uid, width, height));
            }
        });
    }

    /**
     * The JVM initializes Holder on the first getInstance call, so INSTANCE is built once, lazily,
     * and class initialization publishes it to all threads without locking.
     */
    private static final class Holder {
        private static final NERtcCallbackProxyMgr INSTANCE = new NERtcCallbackProxyMgr();
    }

    public static NERtcCallbackProxyMgr getInstance() {
        return Holder.INSTANCE;
    }
}

/*
 * Implements the eleven RTC events used here with empty bodies, so an anonymous subclass such as
 * the one in NERtcCallbackProxyMgr overrides just the events it forwards.
 */
package com.netease.yunxin.nertc.nertcvideocall.model.impl;

import com.netease.lava.nertc.sdk.NERtcCallbackEx;

/**
 * Empty RTC callback, so a subclass overrides only the events it needs.
 */
public class NERtcCallbackExTemp implements NERtcCallbackEx {

    /**
     * Left empty: in a subclass that does not override an event, that event is silently dropped.
     */
    @Override
    public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
    }

    @Override
    public void onLeaveChannel(int result) {
    }

    @Override
    public void onUserJoined(long uid) {
    }

    @Override
    public void onUserLeave(long uid, int reason) {
    }

    @Override
    public void onUserVideoStart(long uid, int maxProfile) {
    }

    @Override
    public void onUserVideoStop(long uid) {
    }

    @Override
    public void onDisconnect(int reason) {
    }

    @Override
    public void onUserVideoMute(long uid, boolean muted) {
    }

    @Override
    public void onUserAudioMute(long uid, boolean muted) {
    }

    @Override
    public void onFirstAudioFrameDecoded(long uid) {
    }

    @Override
    public void onFirstVideoFrameDecoded(long uid, int width, int height) {
    }
}

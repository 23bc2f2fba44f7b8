/*
 * Wraps the NERtc engine singleton for a call flow. It stores the kit's context, app key and
 * options, initialises and releases the engine, joins and leaves rooms, and offers thin
 * pass-throughs for camera, audio and canvas control. An inner RTC callback turns engine events
 * into notify calls, delegate-manager calls with uids mapped to account ids, and protected hooks
 * that subclasses override. A filterNotify flag gates every callback except video-start tracking:
 * the call-out, receive and accept actions open it, and the reset action closes it. configNotify,
 * configDelegateMgr and configBasicInfoProvider are meant to run before events arrive.
 */
package com.netease.yunxin.nertc.nertcvideocall.model;

import android.content.Context;
import android.text.TextUtils;

import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.call.p2p.internal.NECallEngineDelegateMgr;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcCallbackExTemp;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcCallbackProxyMgr;
import com.netease.yunxin.nertc.nertcvideocall.utils.CallLog;
import com.netease.yunxin.nertc.nertcvideocall.utils.EventReporter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 音视频通话扩展
 * <p>
 * 默认实现RTC初始化后自动接收视频流
 */
public abstract class CallExtension {

    private static final String TAG = "CallExtension";

    /**
     * 是否不通知数据
     */
    private boolean filterNotify = true;

    /**
     * 是否不通知数据
     */
    protected boolean isFilterNotify() {
        // Starts true and becomes false on a call-out, receive or accept action. It returns to
        // true only after the reset hook has run.
        return filterNotify;
    }

    protected Context context;
    protected String appKey;
    /**
     * Null until onKitInit; initRtc creates a default when it is still null and fills in the log
     * directory when none is set.
     */
    protected NERtcOption option;
    /**
     * Maps RTC uids to account ids for the delegate manager. It must be set before video or mute
     * events arrive with notifications enabled, because those callbacks call it directly.
     */
    protected BasicInfoProvider provider;

    /**
     * 设置初始化方式
     */
    private int initRtcMode = 1;

    /**
     * 设置初始化方式
     */
    public int getInitRtcMode() {
        // Only stored here; the base class never branches on it, and subclasses read it to choose
        // the call stage at which RTC is initialised.
        return initRtcMode;
    }

    /**
     * 设置初始化方式
     */
    public void setInitRtcMode(int initRtcMode) {
        this.initRtcMode = initRtcMode;
    }

    /**
     * Optional; every forwarding call to it is guarded, so events simply skip the manager while it
     * is unset.
     */
    protected NECallEngineDelegateMgr manager;

    /**
     * 呼叫时是否加入RTC房间
     */
    private boolean joinRtcWhenCall = false;

    /**
     * 呼叫时是否加入RTC房间
     */
    public boolean isJoinRtcWhenCall() {
        // Only stored and returned here; nothing in this class reads it.
        return joinRtcWhenCall;
    }

    /**
     * 设置呼叫时是否加入RTC房间
     */
    public void setJoinRtcWhenCall(boolean joinRtcWhenCall) {
        this.joinRtcWhenCall = joinRtcWhenCall;
    }

    /**
     * 用于管理加入RTC房间且有视频时添加的视频画布
     */
    private final Set<Long> rtcUidListForVideo = new HashSet<>();

    /**
     * Attached to the join-result report. It starts empty and holds whatever setCallId stored
     * last.
     */
    private String callId = "";

    /**
     * Must be set through configNotify before events are forwarded or init can fail, since the
     * callbacks and the init error path call it directly.
     */
    protected NERtcEventNotify notify;


    /**
     * Registered with the callback proxy manager in initRtc and removed in releaseRtc. Each
     * handler returns at once while filterNotify is true. Otherwise it logs, forwards to notify or
     * the delegate manager, then calls the matching protected hook on this extension.
     */
    private final NERtcCallbackExTemp rtcCallback = new NERtcCallbackExTemp() {

        @Override
        public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
            if (filterNotify) {
                return;
            }
            ALog.d(TAG, "onJoinChannel " + result + ", channelId " + channelId + ", rtcUid " + uid);
            new EventReporter.CallKitApiEvent("joinRtcResult")
                    .callId(callId)
                    .rtcCid(channelId)
                    .code(result)
                    .toReport();
            // Local audio capture is switched on whenever a join result arrives, whatever the
            // result code is.
            NERtcEx.getInstance().enableLocalAudio(true);
            notify.notifyJoinChannel(result, channelId, elapsed);
            CallExtension.this.onJoinChannel(result, channelId, elapsed, uid);
        }

        @Override
        public void onLeaveChannel(int result) {
            if (filterNotify) {
                return;
            }
            ALog.d(TAG, "onLeaveChannel " + result);
            notify.notifyLeaveChannel(result);
            CallExtension.this.onLeaveChannel(result);
        }

        @Override
        public void onUserJoined(final long uid) {
            if (filterNotify) {
                return;
            }
            ALog.d(TAG, "onUserJoined " + uid);
            notify.notifyUserJoined(uid);
            CallExtension.this.onUserJoined(uid);
        }

        @Override
        public void onUserLeave(final long uid, final int reason) {
            if (filterNotify) {
                return;
            }
            ALog.d(TAG, "onUserLeave");
            notify.notifyUserLeave(uid, reason);
            CallExtension.this.onUserLeave(uid, reason);
        }

        @Override
        public void onUserVideoStart(long uid, int maxProfile) {
            // Recorded before the filter check, so remote video that starts while notifications
            // are filtered still has its canvas cleared in beforeLeaveChannel.
            rtcUidListForVideo.add(uid);
            if (filterNotify) {
                return;
            }
            ALog.d(TAG, "onUserVideoStart");
            if (manager != null) {
                // The delegate manager works with account ids, so the uid is mapped through the
                // provider with remote set to true. Video stop reports false through the same
                // call.
                manager.onVideoAvailable(provider.getAccIdByRtcUid(uid, true), true);
            }
            CallExtension.this.onUserVideoStart(uid, maxProfile);
        }

        @Override
        public void onUserVideoMute(final long uid, final boolean muted) {
            if (filterNotify) {
                return;
            }
            ALog.d(TAG, "onUserVideoMute, uid is " + uid + ", mute is " + muted);
            if (manager != null) {
                manager.onVideoMuted(provider.getAccIdByRtcUid(uid, true), muted);
            }
            CallExtension.this.onUserVideoMute(uid, muted);
        }

        @Override
        public void onUserAudioMute(final long uid, final boolean muted) {
            if (filterNotify) {
                return;
            }
            ALog.d(TAG, "onUserAudioMute, uid is " + uid + ", mute is " + muted);
            if (manager != null) {
                manager.onAudioMuted(provider.getAccIdByRtcUid(uid, true), muted);
            }
            CallExtension.this.onUserAudioMute(uid, muted);
        }

        @Override
        public void onUserVideoStop(long uid) {
            if (filterNotify) {
                return;
            }
            ALog.d(TAG, "onUserVideoStop");
            if (manager != null) {
                manager.onVideoAvailable(provider.getAccIdByRtcUid(uid, true), false);
            }
            CallExtension.this.onUserVideoStop(uid);
        }

        @Override
        public void onFirstAudioFrameDecoded(long uid) {
            if (filterNotify) {
                return;
            }
            ALog.d(TAG, "onFirstAudioFrameDecoded");
            notify.notifyFirstAudioFrameDecoded(uid);
            CallExtension.this.onFirstAudioFrameDecoded(uid);
        }

        @Override
        public void onFirstVideoFrameDecoded(long uid, int width, int height) {
            if (filterNotify) {
                return;
            }
            ALog.d(TAG, "onFirstVideoFrameDecoded");
            notify.notifyFirstVideoFrameDecoded(uid);
            CallExtension.this.onFirstVideoFrameDecoded(uid, width, height);
        }

        @Override
        public void onDisconnect(int reason) {
            if (filterNotify) {
                return;
            }
            ALog.d(TAG, "onDisconnect");
            notify.notifyDisconnected(reason);
            CallExtension.this.onDisconnect(reason);
        }
    };

    public final CallExtension configNotify(NERtcEventNotify notify) {
        this.notify = notify;
        return this;
    }

    public CallExtension configDelegateMgr(NECallEngineDelegateMgr manager) {
        this.manager = manager;
        return this;
    }

    public CallExtension configBasicInfoProvider(BasicInfoProvider provider) {
        this.provider = provider;
        return this;
    }


    /**
     * 初始化RTC
     */
    protected void initRtc() {
        ALog.d(TAG, "sdk init.");
        try {
            if (option == null) {
                option = new NERtcOption();
                // A default option with log level 3 is created only when the kit passed none; a
                // caller-supplied option keeps its own level.
                option.logLevel = 3;
            }
            if (TextUtils.isEmpty(option.logDir)){
                // A null or empty log directory is replaced with the kit's RTC root path, which is
                // derived from the context.
                option.logDir = CallLog.getNERtcRootPath(context);
            }
            // The extension's callback is added to the proxy manager before init. The SDK is given
            // the manager's main inner callback, not rtcCallback itself.
            NERtcCallbackProxyMgr.getInstance().addCallback(rtcCallback);
            NERtcEx.getInstance().init(context, appKey, NERtcCallbackProxyMgr.getInstance().getMainInnerCallback(), option);
        } catch (final Exception e) {
            ALog.e(TAG, "sdk init failed", e);
            // Any exception from setup or init is logged and reported through notifySdkInitFailed
            // instead of reaching the caller.
            notify.notifySdkInitFailed();
        }
    }

    protected void afterInitRtc() {
        // 设置是否自动订阅视频流，默认自动
        NERtcParameters parameters = new NERtcParameters();
        // Meant to run after initRtc; turns on automatic subscription to remote video streams.
        parameters.set(NERtcParameters.KEY_AUTO_SUBSCRIBE_VIDEO, true);
        NERtcEx.getInstance().setParameters(parameters);
    }


    /**
     * 释放NeRtc
     */
    protected void releaseRtc() {
        ALog.d(TAG, "sdk releaseRtc.");
        // The callback is detached and the stats observer cleared before the SDK is released.
        // Exceptions thrown by release are discarded, so this method always returns normally.
        NERtcCallbackProxyMgr.getInstance().removeCallback(rtcCallback);
        NERtcEx.getInstance().setStatsObserver(null);
        try {
            NERtcEx.getInstance().release();
        } catch (final Exception e) {
        }
    }

    protected int joinChannel(String token, String channelName, long rtcUid) {
        return NERtcEx.getInstance().joinChannel(token, channelName, rtcUid);
    }

    /**
     * 退出前移除画布渲染
     */
    public void beforeLeaveChannel() {
        // Clears the local canvas, then the remote canvas of every uid tracked since the last
        // join, leave or clear. Null entries are skipped. An exception ends the loop and is only
        // logged, and the set is emptied either way.
        NERtcEx.getInstance().setupLocalVideoCanvas(null);
        try {
            Iterator<Long> iterator = rtcUidListForVideo.iterator();
            while (iterator.hasNext()) {
                Long next = iterator.next();
                if (next == null) continue;
                NERtcEx.getInstance().setupRemoteVideoCanvas(null, next);
            }
        } catch (Exception e) {
            ALog.e(TAG, "beforeLeaveChannel", e);
        }
        rtcUidListForVideo.clear();
    }

    protected int leaveChannel() {
        return NERtcEx.getInstance().leaveChannel();
    }

    /**
     * 本地视频采集开关
     */
    public int enableLocalVideo(boolean enable) {
        return NERtcEx.getInstance().enableLocalVideo(enable);
    }

    /**
     * 本地视频流发送开关
     */
    public int muteLocalVideoStream(boolean mute) {
        return NERtcEx.getInstance().muteLocalVideoStream(mute);
    }

    /**
     * 本地音频发送开关
     */
    public int muteLocalAudioStream(boolean mute) {
        return NERtcEx.getInstance().muteLocalAudioStream(mute);
    }

    /**
     * 前后摄像头切换
     */
    public int switchCamera() {
        return NERtcEx.getInstance().switchCamera();
    }

    /**
     * 音频播放接收控制
     */
    public int subscribeRemoteAudioStream(long uid, boolean subscribe) {
        // Nothing is unsubscribed here; the playback volume for that uid is set to 100 when
        // subscribe is true and to 0 when it is false.
        return NERtcEx.getInstance().adjustUserPlaybackSignalVolume(uid, subscribe ? 100 : 0);
    }

    /**
     * 设置本地视频画布
     */
    public int setupLocalVideoCanvas(NERtcVideoView renderer) {
        return NERtcEx.getInstance().setupLocalVideoCanvas(renderer);
    }

    /**
     * 设置远端视频画布
     **/
    public int setupRemoteVideoCanvas(NERtcVideoView renderer, long uid) {
        return NERtcEx.getInstance().setupRemoteVideoCanvas(renderer, uid);
    }

    /**
     * 加入rtc房间
     */
    public int toJoinChannel(String token, String channelName, long uid) {
        // Tracked video uids are reset before joining, so the next beforeLeaveChannel clears only
        // canvases from this room.
        rtcUidListForVideo.clear();
        return joinChannel(token, channelName, uid);
    }

    /**
     * 离开rtc房间
     */
    public int toLeaveChannel() {
        // Only the tracking set is cleared here; the canvases themselves are detached only by
        // beforeLeaveChannel, so that must run first for rendering to be removed.
        rtcUidListForVideo.clear();
        return leaveChannel();
    }

    public void configGetChannelDisable(boolean disable) {
        NERtcParameters parameters = new NERtcParameters();
        // Writes a boolean under a specialized parameter key; NERtcCallExtension writes false to
        // it after each leave.
        parameters.set(NERtcParameters.Key.createSpecializedKey("sdk.disable.getChannelInfo"), disable);
        NERtcEx.getInstance().setParameters(parameters);
    }

    public void configCustomUserData(String customUserData) {
        NERtcParameters parameters = new NERtcParameters();
        // Stores the custom data string under its own specialized key, next to the disable switch
        // above.
        parameters.set(NERtcParameters.Key.createSpecializedKey("sdk.getChannelInfo.custom.data"), customUserData);
        NERtcEx.getInstance().setParameters(parameters);
    }

    public String getChannelRequestParam() {
        // Reads the string parameter under this key, passing null as the second argument to
        // getParameter.
        return NERtcEx.getInstance().getParameter("sdk.getChannelInfo.request", null);
    }

    public void setChannelResponseInfo(String callInfo) {
        NERtcParameters parameters = new NERtcParameters();
        // Hands a response string back to the SDK under the matching response key; it pairs with
        // getChannelRequestParam.
        parameters.set(NERtcParameters.Key.createSpecializedKey("sdk.getChannelInfo.response"), callInfo);
        NERtcEx.getInstance().setParameters(parameters);
    }


    /**
     * Empty here; NERtcCallExtension overrides it to apply video, audio, channel profile and stats
     * settings.
     */
    public void beforeJoinChannel() {
    }

    protected void onCallOut() {
    }

    protected void onReceiveCall() {
    }

    protected void onAcceptCall() {
    }

    protected void onResetCallState() {
    }

    protected void onDisconnect(int reason) {
    }

    protected void onUserVideoStart(long uid, int maxProfile) {
    }

    protected void onUserVideoStop(long uid) {
    }

    protected void onUserVideoMute(long uid, boolean muted) {
    }

    protected void onUserAudioMute(long uid, boolean muted) {
    }

    protected void onFirstAudioFrameDecoded(long uid) {
    }

    protected void onFirstVideoFrameDecoded(long uid, int width, int height) {
    }

    protected void onUserJoined(long uid) {
    }

    protected void onUserLeave(long uid, int reason) {
    }

    protected void onJoinChannel(int result, long channelId, long elapsed) {
    }

    protected void onLeaveChannel(int result) {
    }

    /**
     * This four-argument overload is the one rtcCallback calls when a join result arrives.
     */
    protected void onJoinChannel(int result, long channelId, long elapsed, long uid) {
    }

    protected void beforeInitRtc() {
    }

    protected void beforeReleaseRtc() {
    }

    protected void afterReleaseRtc() {
    }

    public void afterJoinChannel() {
    }

    public void afterLeaveChannel() {
    }

    public final void doCallOutAction() {
        // Notifications are enabled before the hook runs, so RTC events raised while the hook
        // initialises the engine are forwarded.
        filterNotify = false;
        onCallOut();
    }

    public final void doReceiveCallAction() {
        filterNotify = false;
        onReceiveCall();
    }

    public final void doAcceptCallAction() {
        filterNotify = false;
        onAcceptCall();
    }

    public final void doResetCallStateAction() {
        // The reset hook runs while filterNotify still has its old value, so it can tell whether
        // any call action happened since the last reset. Only after the hook are notifications
        // suppressed again.
        onResetCallState();
        filterNotify = true;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }


    /**
     * Only stores the context, app key and option; whether RTC is initialised here is left to
     * subclasses.
     */
    public void onKitInit(Context context, String appKey, NERtcOption option) {
        this.context = context;
        this.appKey = appKey;
        this.option = option;
    }


    /**
     * Teardown runs in a fixed order: the before hook, then releaseRtc, then the after hook.
     */
    public void onKitUnit() {
        beforeReleaseRtc();
        releaseRtc();
        afterReleaseRtc();
    }

}

/*
 * Default call extension that chooses at which call stage the RTC engine is initialised, based on
 * the init mode, and makes init, release, join and leave repeat-safe with two flags. Mode 1
 * initialises when the kit starts. Any other mode initialises on call out, with mode 2 also
 * initialising on receiving a call and mode 3 also on accepting one. Before joining it applies
 * fixed video, audio, channel and stats settings. A reset after a call tears the engine down again
 * for every mode except 1.
 */
package com.netease.yunxin.nertc.nertcvideocall.model;

import android.content.Context;

import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcStatsObserverProxyMgr;

public class NERtcCallExtension extends CallExtension {

    private static final String TAG = "NERtcCallExtension";

    /**
     * init是否已经执行
     */
    protected boolean doneInitRtcAction = false;

    /**
     * join是否已经执行
     */
    protected boolean doneJoinChannelAction = false;

    public NERtcCallExtension() {
    }

    /**
     * Sets the init mode at construction; the no-argument constructor keeps the base default of 1.
     */
    public NERtcCallExtension(int mode) {
        setInitRtcMode(mode);
    }

    @Override
    public void onKitInit(Context context, String appKey, NERtcOption option) {
        ALog.d(TAG, new ParameterMap("onKitInit").append("context", context).append("option", option).toValue());
        super.onKitInit(context, appKey, option);
        // Mode 1 initialises here, once per kit start; the other modes wait for the call hooks
        // below.
        if (getInitRtcMode() == 1) {
            beforeInitRtc();
            initRtc();
            afterInitRtc();
        }
    }

    @Override
    protected void initRtc() {
        ALog.i(TAG, new ParameterMap("initRtc").append("doneInitRtcAction", doneInitRtcAction).toValue());
        // Repeated init is a no-op until releaseRtc clears the flag. The flag is set before the
        // super call, so an init that failed inside super still counts as done.
        if (doneInitRtcAction) return;
        doneInitRtcAction = true;
        super.initRtc();
    }

    @Override
    protected void releaseRtc() {
        ALog.i(TAG, new ParameterMap("releaseRtc").append("doneInitRtcAction", doneInitRtcAction).toValue());
        // Release runs only after an init attempt. It also clears the join flag, so the next join
        // after a new init is not refused.
        if (!doneInitRtcAction) return;
        doneInitRtcAction = false;
        doneJoinChannelAction = false;
        super.releaseRtc();
    }


    @Override
    public void onCallOut() {
        ALog.d(TAG, new ParameterMap("onCallOut").toValue());
        // Example: with mode 2, both calling out and receiving a call reach initRtc, and the
        // second attempt returns early on doneInitRtcAction.
        if (getInitRtcMode() != 1) {
            beforeInitRtc();
            initRtc();
            afterInitRtc();
        }
    }

    @Override
    public void onReceiveCall() {
        ALog.d(TAG, new ParameterMap("onReceiveCall").toValue());
        if (getInitRtcMode() == 2) {
            beforeInitRtc();
            initRtc();
            afterInitRtc();
        }
    }

    @Override
    protected void onAcceptCall() {
        ALog.d(TAG, new ParameterMap("onAcceptCall").toValue());
        if (getInitRtcMode() == 3) {
            beforeInitRtc();
            initRtc();
            afterInitRtc();
        }
    }

    @Override
    public void onResetCallState() {
        ALog.d(TAG, new ParameterMap("onResetCallState").append("isFilterNotify", isFilterNotify()).toValue());
        // isFilterNotify is still false here only if a call action ran since the last reset, so a
        // reset with no call releases nothing. Mode 1 keeps the engine alive until the kit is torn
        // down.
        if (!isFilterNotify()) {
            if (getInitRtcMode() != 1) {
                beforeReleaseRtc();
                releaseRtc();
                afterReleaseRtc();
                doneInitRtcAction = false;
            }
        }
        // The join flag is cleared on every reset, even when the engine is kept.
        doneJoinChannelAction = false;
    }

    @Override
    public void beforeJoinChannel() {
        ALog.d(TAG, new ParameterMap("beforeJoinChannel").toValue());
        configVideoConfigBeforeJoin();
        configAudioProfileBeforeJoin();
        configChannelProfileBeforeJoin();
        configRtcStatsObserver();
    }

    @Override
    public int toJoinChannel(String token, String channelName, long rtcUid) {
        ALog.d(TAG, new ParameterMap("toJoinChannel").append("token", token).append("channelName", channelName).append("rtcUid", rtcUid).toValue());
        // Unlike the base version, this does not clear the tracked video uids; it goes straight to
        // the guarded joinChannel.
        return joinChannel(token, channelName, rtcUid);
    }

    @Override
    protected int joinChannel(String token, String channelName, long rtcUid) {
        ALog.i(TAG, new ParameterMap("joinChannel").append("doneJoinChannelAction", doneJoinChannelAction).toValue());
        // A second join before a leave or reset returns 160002 without calling the SDK. The flag
        // is set before the SDK call, so a failed join also blocks the next one until the flag is
        // cleared.
        if (doneJoinChannelAction) return 160002;
        doneJoinChannelAction = true;
        return super.joinChannel(token, channelName, rtcUid);
    }

    @Override
    public int toLeaveChannel() {
        // While notifications are filtered, 160001 is returned and the SDK is not touched.
        if (isFilterNotify()) return 160001;
        int connectionState = NERtcEx.getInstance().getConnectionState();
        ALog.d(TAG, new ParameterMap("toLeaveChannel").append("connectionState", connectionState).toValue());
        // Only connection states 2, 3 and 4 lead to an actual leave. In any other state the join
        // flag is just cleared and 0 is returned.
        if (connectionState == 3
                || connectionState == 2
                || connectionState == 4) {
            return leaveChannel();
        }
        doneJoinChannelAction = false;
        return 0;
    }

    @Override
    protected int leaveChannel() {
        ALog.i(TAG, new ParameterMap("leaveChannel").append("doneJoinChannelAction", doneJoinChannelAction).toValue());
        // Returns 160001 when no join is recorded, so a repeated leave never reaches the SDK.
        if (!doneJoinChannelAction) return 160001;
        doneJoinChannelAction = false;
        return super.leaveChannel();
    }

    @Override
    public void afterLeaveChannel() {
        ALog.d(TAG, new ParameterMap("afterLeaveChannel").toValue());
        // Writes false to the disable parameter after each leave, re-enabling the channel-info
        // lookup.
        configGetChannelDisable(false);
    }

    /**
     * 配置音质 在加入频道前配置
     */
    protected void configAudioProfileBeforeJoin() {
        ALog.d(TAG, new ParameterMap("configAudioProfileBeforeJoin").toValue());
        // Fixed audio profile arguments, applied before every join.
        NERtcEx.getInstance().setAudioProfile(1, 1);
    }

    /**
     * 配置视频在加入频道前配置
     */
    protected void configVideoConfigBeforeJoin() {
        //配置视频属性
        ALog.d(TAG, new ParameterMap("configVideoConfigBeforeJoin").toValue());
        NERtcVideoConfig videoConfig = new NERtcVideoConfig();
        // Fixed at 640 by 360 and 15 fps; subclasses override this method to use other local video
        // settings.
        videoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
        videoConfig.width = 640;
        videoConfig.height = 360;
        NERtcEx.getInstance().setLocalVideoConfig(videoConfig);
    }

    /**
     * 配置频道模式
     */
    protected void configChannelProfileBeforeJoin() {
        ALog.d(TAG, new ParameterMap("configChannelProfileBeforeJoin").toValue());
        NERtcEx.getInstance().setChannelProfile(1);
    }


    /**
     * 配置Stats
     */
    protected void configRtcStatsObserver() {
        // Stats go to the proxy manager's main inner callback; releaseRtc sets the observer back
        // to null.
        NERtcEx.getInstance().setStatsObserver(NERtcStatsObserverProxyMgr.getInstance().getMainInnerCallback());
    }

}

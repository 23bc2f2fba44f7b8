/*
 * Supplies the one-to-one call screen's UI config from the Settings singleton. The flags from
 * initConfig, copied there by initCallKit, decide whether the floating window, foreground service
 * and in-call audio/video switch buttons are offered. CallKitAPIModule registers it for both audio
 * and video calls.
 */
package com.netease.yunxin.kit.call.dcloud;

import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.nertc.ui.base.CallParam;
import com.netease.yunxin.nertc.ui.p2p.P2PCallFragmentActivity;
import com.netease.yunxin.nertc.ui.p2p.P2PUIConfig;

public class CustomP2PCallActivity extends P2PCallFragmentActivity {

    private static final String TAG = "TestActivity";

    /**
     * 提供1v1会话ui配置
     *
     * @param callParam 通话参数
     */
    @Override
    protected P2PUIConfig provideUIConfig(CallParam callParam) {
        // 开发者可以在此定制1v1通话配置
        ALog.d(TAG, new ParameterMap("provideUIConfig").append("param", callParam).toValue());
        // Settings are read each time a call screen asks for its config, so a new initCallKit
        // after logout takes effect on the next call.
        return new P2PUIConfig.Builder()
                .enableForegroundService(Settings.getInstance().isEnableForegroundService())
                .enableFloatingWindow(Settings.getInstance().isEnableFloatingWindow())
                .enableAutoFloatingWindowWhenHome(Settings.getInstance().isEnableAutoFloatingWindowWhenHome())
                .showAudio2VideoSwitchOnTheCall(Settings.getInstance().isEnableAudio2Video())
                .showVideo2AudioSwitchOnTheCall(Settings.getInstance().isEnableVideo2Audio())
                .build();
    }
}

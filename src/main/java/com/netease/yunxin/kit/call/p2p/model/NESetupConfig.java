/*
 * Carries the settings used to set up calling: app key, the current user's RTC uid, an optional
 * NERtcOption, two join flags, an RTC mode, a CallExtension and two free-text tags, framework and
 * channel. Instances come from the public constructor, which leaves framework and channel null, or
 * from Builder.build, which fills all nine fields through the private constructor. Every field
 * except framework and channel is final, so those two can still be reassigned after construction.
 * toString prints all nine values, while toReportParamMap flattens seven of them into a map.
 */
package com.netease.yunxin.kit.call.p2p.model;

import com.google.gson.annotations.SerializedName;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.yunxin.nertc.nertcvideocall.model.CallExtension;

import java.util.HashMap;
import java.util.Map;

public class NESetupConfig {

    /**
     * framework, like channel below, is not final and is set only by the private constructor or by
     * direct assignment.
     */
    @SerializedName("framework")
    public String framework;

    @SerializedName("channel")
    public String channel;

    @SerializedName("appKey")
    public final String appKey;

    @SerializedName("currentUserRtcUid")
    public final long currentUserRtcUid;

    /** 可定制传入的 NERtcOption */
    @SerializedName("rtcConfig")
    public final NERtcOption rtcConfig;

    @SerializedName("enableAutoJoinSignalChannel")
    public final boolean enableAutoJoinSignalChannel;

    @SerializedName("enableJoinRtcWhenCall")
    public final boolean enableJoinRtcWhenCall;

    /**
     * Stored as given; Builder supplies 1 when initRtcMode is never called.
     */
    @SerializedName("initRtcMode")
    public final int initRtcMode;

    @SerializedName("rtcCallExtension")
    public final CallExtension rtcCallExtension;

    /**
     * Leaves framework and channel null; use the Builder to set them.
     */
    public NESetupConfig(
            String appKey,
            long currentUserRtcUid,
            NERtcOption rtcConfig,
            boolean enableAutoJoinSignalChannel,
            boolean enableJoinRtcWhenCall,
            int initRtcMode,
            CallExtension rtcCallExtension) {
        this.appKey = appKey;
        this.currentUserRtcUid = currentUserRtcUid;
        this.rtcConfig = rtcConfig;
        this.enableAutoJoinSignalChannel = enableAutoJoinSignalChannel;
        this.enableJoinRtcWhenCall = enableJoinRtcWhenCall;
        this.initRtcMode = initRtcMode;
        this.rtcCallExtension = rtcCallExtension;
    }

    /**
     * Reached only from Builder.build, which passes every builder field, with unset ones as their
     * Java defaults.
     */
    private NESetupConfig(
            String appKey,
            long currentUserRtcUid,
            NERtcOption rtcConfig,
            boolean enableAutoJoinSignalChannel,
            boolean enableJoinRtcWhenCall,
            int initRtcMode,
            CallExtension rtcCallExtension,
            String framework,
            String channel) {
        this.appKey = appKey;
        this.currentUserRtcUid = currentUserRtcUid;
        this.rtcConfig = rtcConfig;
        this.enableAutoJoinSignalChannel = enableAutoJoinSignalChannel;
        this.enableJoinRtcWhenCall = enableJoinRtcWhenCall;
        this.initRtcMode = initRtcMode;
        this.rtcCallExtension = rtcCallExtension;
        this.framework = framework;
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "NESetupConfig{"
                + "appKey='"
                + appKey
                + ", currentUserRtcUid="
                + currentUserRtcUid
                + ", rtcConfig="
                + rtcConfig
                + ", enableAutoJoinSignalChannel="
                + enableAutoJoinSignalChannel
                + ", enableJoinRtcWhenCall="
                + enableJoinRtcWhenCall
                + ", initRtcMode="
                + initRtcMode
                + ", rtcCallExtension="
                + rtcCallExtension
                + ", framework="
                + framework
                + ", channel="
                + channel
                + '}';
    }

    /**
     * Builds a new HashMap on each call; the long, boolean and int values are boxed, while
     * rtcConfig and rtcCallExtension go through String.valueOf, so a null one becomes the text
     * "null" rather than a null entry. framework and channel are not included.
     */
    public Map<String, Object> toReportParamMap() {
        Map<String, Object> map = new HashMap<>();

        map.put("appKey", appKey);
        map.put("currentUserRtcUid", currentUserRtcUid);
        map.put("rtcConfig", String.valueOf(rtcConfig));
        map.put("enableAutoJoinSignalChannel", enableAutoJoinSignalChannel);
        map.put("enableJoinRtcWhenCall", enableJoinRtcWhenCall);
        map.put("initRtcMode", initRtcMode);
        map.put("rtcCallExtension", String.valueOf(rtcCallExtension));

        return map;
    }

    /**
     * Only appKey is required; unset fields stay null, 0 or false, except initRtcMode, which
     * starts at 1. Setters return the builder for chaining and can be called in any order or
     * repeatedly, the last value winning.
     */
    public static class Builder {

        private final String appKey;
        private long currentUserRtcUid;
        private NERtcOption rtcOption;
        private boolean enableAutoJoinSignalChannel;
        private boolean enableJoinRtcWhenCall;
        private int initRtcMode = 1;
        private CallExtension callExtension;
        private String framework;
        private String channel;

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder currentUserRtcUid(long currentUserRtcUid) {
            this.currentUserRtcUid = currentUserRtcUid;
            return this;
        }

        public Builder rtcOption(NERtcOption option) {
            this.rtcOption = option;
            return this;
        }

        public Builder enableAutoJoinSignalChannel(boolean enable) {
            this.enableAutoJoinSignalChannel = enable;
            return this;
        }

        public Builder enableJoinRtcWhenCall(boolean enable) {
            this.enableJoinRtcWhenCall = enable;
            return this;
        }

        public Builder initRtcMode(int mode) {
            this.initRtcMode = mode;
            return this;
        }

        public Builder rtcCallExtension(CallExtension callExtension) {
            this.callExtension = callExtension;
            return this;
        }

        public Builder framework(String framework) {
            this.framework = framework;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Creates a new NESetupConfig from the builder's current values each time, so one builder
         * can produce several configs.
         */
        public NESetupConfig build() {
            return new NESetupConfig(
                    appKey,
                    currentUserRtcUid,
                    rtcOption,
                    enableAutoJoinSignalChannel,
                    enableJoinRtcWhenCall,
                    initRtcMode,
                    callExtension,
                    framework,
                    channel);
        }
    }
}

/*
 * Custom info carried with one-to-one signalling, built with instance() and chained setters and
 * read back with fromJson. The Integer and Boolean fields let a value stay null, so an unset call
 * type or caller flag is told apart from 0 or false. getHangupReasonCode supplies a default when
 * the peer sent no reason.
 */
package com.netease.yunxin.nertc.nertcvideocall.bean;

import android.text.TextUtils;

import com.netease.yunxin.nertc.nertcvideocall.utils.GsonUtils;

/**
 * 点对点信令自定义信息（JSON）. Fields left unset are left out of the JSON.
 */
public class P2PCustomInfo {

    private String callId;

    private String channelName;

    private String version;

    private String extraInfo;

    /**
     * Boxed so unset differs from 0; callType(int) autoboxes the value it gets.
     */
    private Integer callType;

    private String globalExtra;

    /**
     * Null means the side was never stated; caller(boolean) can only store true or false.
     */
    private Boolean caller;

    private String accId;

    private Integer hangupReasonCode;

    public static P2PCustomInfo instance() {
        return new P2PCustomInfo();
    }

    /**
     * Null for null, empty or malformed input, including a bare value such as "601".
     */
    public static P2PCustomInfo fromJson(String json) {
        // Null and empty input return early, before GsonUtils is called.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.fromJson(json, P2PCustomInfo.class);
    }

    public P2PCustomInfo callId(String callId) {
        this.callId = callId;
        return this;
    }

    public P2PCustomInfo channelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public P2PCustomInfo version(String version) {
        this.version = version;
        return this;
    }

    public P2PCustomInfo extraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    /**
     * Takes a primitive int, so this setter can never store null; only a field left untouched
     * stays null.
     */
    public P2PCustomInfo callType(int callType) {
        this.callType = callType;
        return this;
    }

    public P2PCustomInfo globalExtra(String globalExtra) {
        this.globalExtra = globalExtra;
        return this;
    }

    public P2PCustomInfo caller(boolean caller) {
        this.caller = caller;
        return this;
    }

    public P2PCustomInfo accId(String accId) {
        this.accId = accId;
        return this;
    }

    /**
     * Null is allowed (accept sends no reason).
     */
    public P2PCustomInfo hangupReasonCode(Integer hangupReasonCode) {
        this.hangupReasonCode = hangupReasonCode;
        return this;
    }

    /**
     * callType, caller and accId have no getters; they are only read out through the JSON.
     */
    public String getCallId() {
        return callId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getVersion() {
        return version;
    }

    public String getGlobalExtra() {
        return globalExtra;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Unboxes only when a code is set; e.g. with a missing code and default 2 this returns 2,
     * while a sent 0 returns 0.
     */
    public int getHangupReasonCode(int defaultValue) {
        return hangupReasonCode == null ? defaultValue : hangupReasonCode;
    }

    public String toJson() {
        return GsonUtils.toJson(this);
    }

    @Override
    public String toString() {
        return "P2PCustomInfo{" +
                "callId='" + callId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", version='" + version + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", callType=" + callType +
                ", globalExtra='" + globalExtra + '\'' +
                ", caller=" + caller +
                ", accId='" + accId + '\'' +
                ", hangupReasonCode=" + hangupReasonCode +
                '}';
    }
}

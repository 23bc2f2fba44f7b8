/*
 * Captures one pending request to end a call, together with the moment it was recorded, so later
 * code can check whether it is still recent enough to act on. The timestamp comes from
 * SystemClock.elapsedRealtime in the constructor; that clock counts from boot and does not jump
 * when the wall clock changes.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;

/**
 * 保存一次待结束的通话请求及其记录时间
 */
final class ToTerminalCall {

    public final P2PInfoRecorder infoRecorder;

    public final TerminalOptions options;

    public final String signalExtraInfo;

    public final SignallingEventType eventType;

    public final long logTimestamp;

    public ToTerminalCall(
            P2PInfoRecorder infoRecorder,
            TerminalOptions options,
            String signalExtraInfo,
            SignallingEventType eventType) {
        this.infoRecorder = infoRecorder;
        this.options = options;
        this.signalExtraInfo = signalExtraInfo;
        this.eventType = eventType;
        this.logTimestamp = SystemClock.elapsedRealtime();
    }

    /**
     * @param millisecond 在millisecond时间内有效
     * @return true 匹配成功 false 匹配失败
     */
    public boolean isValid(long millisecond) {
        // All four conditions must hold. For example, an object created at 10000 ms and checked at
        // 12500 ms with millisecond 3000 gives 2500 <= 3000, so it is valid. An age of exactly
        // 3000 is still valid because the bound is inclusive.
        return infoRecorder != null
                && options != null
                && !TextUtils.isEmpty(infoRecorder.imChannelId())
                && SystemClock.elapsedRealtime() - logTimestamp <= millisecond;
    }

    @Override
    public String toString() {
        return "ToTerminalCall{" +
                "infoRecorder=" + infoRecorder +
                ", options=" + options +
                ", signalExtraInfo='" + signalExtraInfo + '\'' +
                ", eventType=" + eventType +
                ", logTimestamp=" + logTimestamp +
                '}';
    }
}

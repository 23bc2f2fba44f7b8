/*
 * init stores the module info, the report strategy, the user id and the RTC init mode in static
 * fields that every report reads, and until init runs report drops every event. CallKitApiEvent
 * wraps one corekit ApiEvent built through chained setters; toReport stamps the user id, the RTC
 * mode and the result on it and hands it to report. CallKitCommonEvent gathers the flag values and
 * timed steps of one call over its life; reportCommonEvent closes its overall interval with the
 * call id before reporting, and clear readies it for the next call.
 */
package com.netease.yunxin.nertc.nertcvideocall.utils;

import android.text.TextUtils;

import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.corekit.report.ApiEvent;
import com.netease.yunxin.kit.corekit.report.Event;
import com.netease.yunxin.kit.corekit.report.EventPriority;
import com.netease.yunxin.kit.corekit.report.IntervalEvent;
import com.netease.yunxin.kit.corekit.report.IntervalStep;
import com.netease.yunxin.kit.corekit.report.ModuleInfo;
import com.netease.yunxin.kit.corekit.report.ModuleUserEvent;
import com.netease.yunxin.kit.corekit.report.ReportStrategy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds the call kit's report events on corekit's events and lets the report strategy decide
 * each one. The strategy is never fetched here, so its default (nothing is reported) holds; an
 * event it lets through is only logged, no network call is made.
 */
public final class EventReporter {

    private static final String TAG = "EventReporter";

    private static final String MODULE_NAME = "CallKit";

    /**
     * Reported as the module version in ModuleInfo.
     */
    private static final String VERSION = "2.6.0";

    /**
     * Null until init; report checks it before anything else.
     */
    private static ModuleInfo moduleInfo;

    private static ReportStrategy reportStrategy;

    /**
     * Set by init and may be null; toReport copies it onto each API event.
     */
    private static String userId;

    /**
     * Added to the extension of every API event as initRtcMode=<value>, for example initRtcMode=1.
     */
    private static int initRtcMode;

    private EventReporter() {
    }

    public static void init(String appKey, int initRtcMode, String accId, String framework, String channel) {
        // A null app key becomes the empty string so that ModuleInfo and ReportStrategy always get
        // a non-null key; calling init again replaces all four fields.
        String key = appKey == null ? "" : appKey;
        EventReporter.moduleInfo = new ModuleInfo(MODULE_NAME, VERSION, key, framework, channel);
        EventReporter.reportStrategy = new ReportStrategy(key);
        EventReporter.userId = accId;
        EventReporter.initRtcMode = initRtcMode;
    }

    public static void reportCommonEvent(CallKitCommonEvent event) {
        if (event == null) {
            return;
        }
        // Closes the event's overall interval with result 0, no message and the call id before the
        // strategy is asked.
        event.interval.setResult(0, null, event.callId, 0);
        report(event);
    }

    /**
     * Nothing is reported before init.
     */
    private static void report(Event event) {
        // Each static is read once, so the null check and the use below see the same objects.
        ModuleInfo info = moduleInfo;
        ReportStrategy strategy = reportStrategy;
        // The strategy decides from the app key, the module name and the event's priority.
        if (info == null || strategy == null
                || !strategy.shouldReportEvent(info.getAppKey(), info.getModuleName(), event.getPriority())) {
            return;
        }
        ALog.d(TAG, "report " + new ModuleUserEvent(info, userId, event).toMap());
    }

    /**
     * One API call of the kit: its parameters, result code and message.
     */
    public static class CallKitApiEvent {

        private final ApiEvent event;

        /**
         * Stays 0 and msg stays null until code and msg are called.
         */
        private int code;

        private String msg;

        public CallKitApiEvent(String api) {
            event = new ApiEvent(api);
        }

        /**
         * The parameter object is reported as its JSON.
         */
        public CallKitApiEvent params(Object params) {
            // A null object leaves any earlier params as they were; otherwise its Gson JSON
            // replaces them.
            if (params != null) {
                event.setParamsForce(GsonUtils.toJson(params));
            }
            return this;
        }

        public CallKitApiEvent param(String key, Object value) {
            event.addParam(key, value);
            return this;
        }

        public CallKitApiEvent paramMap(Map<String, Object> params) {
            // Null entries are dropped from a copy, so {a=1, b=null} is set as {a=1}; a null map
            // leaves the params unchanged.
            if (params != null) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        map.put(entry.getKey(), entry.getValue());
                    }
                }
                event.setParams(map);
            }
            return this;
        }

        public CallKitApiEvent callId(String callId) {
            event.setId1(callId);
            return this;
        }

        public CallKitApiEvent rtcCid(long rtcCid) {
            // The channel id is stored as decimal text, so 12345 becomes "12345".
            event.setId2(String.valueOf(rtcCid));
            return this;
        }

        public CallKitApiEvent code(int code) {
            this.code = code;
            return this;
        }

        public CallKitApiEvent msg(Object msg) {
            // Any object is turned into text by String.valueOf, so the Integer 3 becomes "3"; null
            // stays null.
            this.msg = msg == null ? null : String.valueOf(msg);
            return this;
        }

        /**
         * Calling toReport again stamps the same data and reports the event a second time.
         */
        public void toReport() {
            event.setUserId(userId);
            event.setExtension("initRtcMode=" + initRtcMode);
            event.setResult(code, msg);
            report(event);
        }
    }

    /**
     * The connect-rate data of one call: each xxxTimeStart begins a step of the interval event
     * and xxxTimeEnd ends it; the flags go into the reported map.
     */
    public static class CallKitCommonEvent implements Event {

        private static final String EVENT_ID = "CallKit_P2P_Connect";

        /**
         * Not final, because clear swaps in a new IntervalEvent instead of resetting the old one.
         */
        private IntervalEvent interval = new IntervalEvent(EVENT_ID, EventPriority.NORMAL);

        /**
         * Names of steps that have been ended once; it stops a second end from overwriting a
         * result and backs the two availability checks.
         */
        private final Set<String> endedSteps = new HashSet<>();

        /**
         * Flag values keyed by name; null values are kept here but dropped from toMap.
         */
        private final Map<String, Object> values = new HashMap<>();

        private String callId;

        /**
         * Replacing the interval drops every begun and ended step, so the next call starts with
         * none.
         */
        public void clear() {
            interval = new IntervalEvent(EVENT_ID, EventPriority.NORMAL);
            endedSteps.clear();
            values.clear();
            callId = null;
        }

        /**
         * Valid once a call id is set.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(callId);
        }

        public boolean isRtcAudioTimeAvailable() {
            return endedSteps.contains("rtcAudioTime");
        }

        public boolean isRtcVideoTimeAvailable() {
            return endedSteps.contains("rtcVideoTime");
        }

        public CallKitCommonEvent callId(String callId) {
            // The id is kept both for isValid and as the "callId" value; a null id makes the event
            // invalid and is left out of toMap.
            this.callId = callId;
            return value("callId", callId);
        }

        public CallKitCommonEvent joinRtcWhenCall(boolean joinRtcWhenCall) {
            return value("joinRtcWhenCall", joinRtcWhenCall);
        }

        public CallKitCommonEvent isCaller(boolean isCaller) {
            return value("isCaller", isCaller);
        }

        public CallKitCommonEvent isAccepted(boolean isAccepted) {
            return value("isAccepted", isAccepted);
        }

        public CallKitCommonEvent isQuickCall(boolean isQuickCall) {
            return value("isQuickCall", isQuickCall);
        }

        public CallKitCommonEvent isRemoteJoinRtc(boolean isRemoteJoinRtc) {
            return value("isRemoteJoinRtc", isRemoteJoinRtc);
        }

        public CallKitCommonEvent rtcCid(long rtcCid) {
            return value("rtcCid", rtcCid);
        }

        public CallKitCommonEvent rtcUid(long rtcUid) {
            return value("rtcUid", rtcUid);
        }

        public CallKitCommonEvent startTime() {
            // Wall-clock milliseconds at the moment this is called, not a step of the interval.
            return value("startTime", System.currentTimeMillis());
        }

        public CallKitCommonEvent callCostTimeStart() {
            return begin("callCostTime");
        }

        public CallKitCommonEvent callCostTimeEnd() {
            return end("callCostTime");
        }

        public CallKitCommonEvent waitTimeStart() {
            return begin("waitTime");
        }

        public CallKitCommonEvent waitTimeEnd() {
            return end("waitTime");
        }

        public CallKitCommonEvent acceptTimeStart() {
            return begin("acceptTime");
        }

        public CallKitCommonEvent acceptTimeEnd() {
            return end("acceptTime");
        }

        public CallKitCommonEvent rtcInitCostTimeStart() {
            return begin("rtcInitCostTime");
        }

        public CallKitCommonEvent rtcInitCostTimeEnd() {
            return end("rtcInitCostTime");
        }

        public CallKitCommonEvent rtcJoinTimeStart() {
            return begin("rtcJoinTime");
        }

        public CallKitCommonEvent rtcJoinTimeEnd() {
            return end("rtcJoinTime");
        }

        public CallKitCommonEvent rtcVideoTimeStart() {
            return begin("rtcVideoTime");
        }

        public CallKitCommonEvent rtcVideoTimeEnd() {
            return end("rtcVideoTime");
        }

        public CallKitCommonEvent rtcAudioTimeStart() {
            return begin("rtcAudioTime");
        }

        public CallKitCommonEvent rtcAudioTimeEnd() {
            return end("rtcAudioTime");
        }

        public CallKitCommonEvent firstVideoFrameTimeStart() {
            return begin("firstVideoFrameTime");
        }

        public CallKitCommonEvent firstVideoFrameTimeEnd() {
            return end("firstVideoFrameTime");
        }

        public CallKitCommonEvent firstAudioFrameTimeStart() {
            return begin("firstAudioFrameTime");
        }

        public CallKitCommonEvent firstAudioFrameTimeEnd() {
            return end("firstAudioFrameTime");
        }

        private CallKitCommonEvent value(String key, Object value) {
            values.put(key, value);
            return this;
        }

        private CallKitCommonEvent begin(String step) {
            interval.beginStep(step);
            return this;
        }

        /**
         * A step that was not begun, or has already ended, is left as it is.
         */
        private CallKitCommonEvent end(String step) {
            IntervalStep intervalStep = interval.getStep(step);
            // getStep returns null for a step never begun, and endedSteps.add returns false for
            // one already ended, so only the first end of a begun step is recorded; for example,
            // after rtcAudioTimeStart and rtcAudioTimeEnd, isRtcAudioTimeAvailable is true and a
            // second rtcAudioTimeEnd changes nothing.
            if (intervalStep != null && endedSteps.add(step)) {
                intervalStep.setResult(0, null, null, 0);
            }
            return this;
        }

        @Override
        public String getEventId() {
            return EVENT_ID;
        }

        @Override
        public EventPriority getPriority() {
            // Always NORMAL, the priority the interval is built with.
            return interval.getPriority();
        }

        @Override
        public Map<String, Object> toMap() {
            // The interval's map is copied first and the values are put on top, so a value whose
            // key matches an interval key replaces it.
            Map<String, Object> map = new HashMap<>(interval.toMap());
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (entry.getValue() != null) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
            return map;
        }
    }
}

/*
 * Reads the result of a call-start request: the call identifiers, the RTC credentials and the
 * start time, all from the body's "data" object. parse lets the base class set dataCode, then
 * parses the body again. A missing or non-object "data" leaves these fields at null or 0 while
 * dataCode stays set, so isSuccessfull is the check to make before reading them.
 */
package com.netease.yunxin.kit.call.group.internal.net.response;

import android.text.TextUtils;

import com.netease.nimlib.sdk.passthrough.model.PassthroughProxyData;
import com.netease.yunxin.kit.alog.ALog;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallResponse extends BaseResponse {
    private static final String TAG = "CallResponse";
    public String callId;
    public long callerRtcUid;
    public String rtcToken;
    public long startTimestamp;
    public String rtcChannelName;

    public CallResponse(int code, Throwable error, PassthroughProxyData data) {
        super(code, error, data);
    }

    /**
     * Only the JSONObject constructor can throw here. Invalid JSON therefore leaves every field of
     * this class untouched, and the error is logged under both the base tag and this one.
     */
    public void parse(PassthroughProxyData proxyData) {
        super.parse(proxyData);
        if (proxyData != null && !TextUtils.isEmpty(proxyData.getBody())) {
            try {
                JSONObject json = new JSONObject(proxyData.getBody());
                json = json.optJSONObject("data");
                if (json == null) {
                    return;
                }
                callId = json.optString("callId");
                // The server key "callerUid" feeds callerRtcUid. optLong and optString give 0 and
                // an empty string for keys that are missing.
                callerRtcUid = json.optLong("callerUid");
                startTimestamp = json.optLong("startTimestamp");
                rtcToken = json.optString("rtcToken");
                rtcChannelName = json.optString("rtcChannelName");
            } catch (JSONException e) {
                ALog.e(TAG, "parse error.", e);
            }
        }
    }

    @Override
    public String toString() {
        return "CallResponse{"
                + "code="
                + code
                + ", error="
                + error
                + ", proxyData="
                + getDataContent(proxyData)
                + ", dataCode="
                + dataCode
                + ", callId='"
                + callId
                + '\''
                + ", callerRtcUid="
                + callerRtcUid
                + ", rtcToken='"
                + rtcToken
                + '\''
                + ", startTimestamp="
                + startTimestamp
                + ", rtcChannelName='"
                + rtcChannelName
                + '\''
                + '}';
    }
}

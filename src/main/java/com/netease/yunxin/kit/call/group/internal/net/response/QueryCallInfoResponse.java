/*
 * Reads the description of an existing call returned by a call-info query: the caller identity,
 * the invite and join settings, extra info, the start time, the channel name and the timeout from
 * the body's "data" object. parse lets the base class set dataCode first, then parses the body
 * again. No member list or RTC token is read here. With "data" absent, every field of this class
 * keeps its default of null or 0.
 */
package com.netease.yunxin.kit.call.group.internal.net.response;

import android.text.TextUtils;

import com.netease.nimlib.sdk.passthrough.model.PassthroughProxyData;
import com.netease.yunxin.kit.alog.ALog;

import org.json.JSONException;
import org.json.JSONObject;

public final class QueryCallInfoResponse extends BaseResponse {
    public static final String TAG = "QueryCallInfoResponse";
    public String callId;
    public String callerAccId;
    public long callerRtcUid;
    public int inviteMode;
    public int rtcSafeMode;
    public int joinMode;
    public String extraInfo;
    public long startTimestamp;
    public String rtcChannelName;
    public int timeout;

    public QueryCallInfoResponse(int code, Throwable error, PassthroughProxyData data) {
        super(code, error, data);
    }

    public void parse(PassthroughProxyData proxyData) {
        super.parse(proxyData);
        if (proxyData != null && !TextUtils.isEmpty(proxyData.getBody())) {
            try {
                // Invalid JSON throws only at this point, before any field is set, so a failed
                // parse leaves all fields at their defaults.
                JSONObject json = new JSONObject(proxyData.getBody());
                json = json.optJSONObject("data");
                if (json == null) {
                    return;
                }
                callId = json.optString("callId");
                callerAccId = json.optString("callerAccid");
                // The keys "callerAccid", "callerUid" and, below, "safeMode" fill callerAccId,
                // callerRtcUid and rtcSafeMode.
                callerRtcUid = json.optLong("callerUid");
                startTimestamp = json.optLong("startTimestamp");
                inviteMode = json.optInt("inviteMode");
                rtcSafeMode = json.optInt("safeMode");
                joinMode = json.optInt("joinMode");
                extraInfo = json.optString("extraInfo");
                // This response reads the channel name from "channelName", while the call, join
                // and update responses read "rtcChannelName".
                rtcChannelName = json.optString("channelName");
                // optInt gives 0 when "timeout" is missing, so a server value of 0 cannot be told
                // apart from an absent one.
                timeout = json.optInt("timeout");
            } catch (JSONException e) {
                ALog.e(TAG, "parse error.", e);
            }
        }
    }

    @Override
    public String toString() {
        return "QueryCallInfoResponse{"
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
                + ", callerAccId='"
                + callerAccId
                + '\''
                + ", callerRtcUid="
                + callerRtcUid
                + ", inviteMode="
                + inviteMode
                + ", rtcSafeMode="
                + rtcSafeMode
                + ", joinMode="
                + joinMode
                + ", extraInfo='"
                + extraInfo
                + '\''
                + ", startTimestamp="
                + startTimestamp
                + ", rtcChannelName='"
                + rtcChannelName
                + '\''
                + ", timeout="
                + timeout
                + '}';
    }
}

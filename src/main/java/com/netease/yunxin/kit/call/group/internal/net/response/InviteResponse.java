/*
 * Reads the result of an invite request, which carries only a callId inside the body's "data"
 * object besides the base status codes. parse relies on the base parse for dataCode, and leaves
 * callId null when "data" is absent or not an object.
 */
package com.netease.yunxin.kit.call.group.internal.net.response;

import android.text.TextUtils;

import com.netease.nimlib.sdk.passthrough.model.PassthroughProxyData;
import com.netease.yunxin.kit.alog.ALog;

import org.json.JSONException;
import org.json.JSONObject;

public final class InviteResponse extends BaseResponse {
    public static final String TAG = "InviteResponse";
    public String callId;

    public InviteResponse(int code, Throwable error, PassthroughProxyData data) {
        super(code, error, data);
    }

    public void parse(PassthroughProxyData proxyData) {
        super.parse(proxyData);
        if (proxyData != null && !TextUtils.isEmpty(proxyData.getBody())) {
            try {
                JSONObject json = new JSONObject(proxyData.getBody());
                json = json.optJSONObject("data");
                if (json == null) {
                    return;
                }
                // When "data" exists but has no "callId", optString gives an empty string, not
                // null.
                callId = json.optString("callId");
            } catch (JSONException e) {
                ALog.e(TAG, "parse error.", e);
            }
        }
    }

    @Override
    public String toString() {
        // Unlike the other response classes, this text leaves out dataCode.
        return "InviteResponse{"
                + "code="
                + code
                + ", error="
                + error
                + ", proxyData="
                + getDataContent(proxyData)
                + ", callId='"
                + callId
                + '\''
                + '}';
    }
}

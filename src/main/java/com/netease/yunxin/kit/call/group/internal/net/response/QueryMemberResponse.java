/*
 * Reads the member roster of a call: the callId, the caller's account, uid and state, and one
 * GroupCallMember for each object in the body's "data.members" array. The base parse sets dataCode
 * first, and this parse then reads the body again. If "data" is missing, the list stays empty and
 * the scalar fields keep null or 0.
 */
package com.netease.yunxin.kit.call.group.internal.net.response;

import android.text.TextUtils;

import com.netease.nimlib.sdk.passthrough.model.PassthroughProxyData;
import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.call.group.GroupCallMember;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QueryMemberResponse extends BaseResponse {
    private static final String TAG = "QueryMemberResponse";
    public String callId;
    public String callerAccId;
    public long callerRtcUid;
    public int callerState;
    /**
     * Never null. parse only appends to it, so calling parse twice on one instance repeats the
     * members.
     */
    public List<GroupCallMember> userList = new ArrayList<>();

    public QueryMemberResponse(int code, Throwable error, PassthroughProxyData data) {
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
                callId = json.optString("callId");
                // The keys "callerAccid" and "callerUid" map to callerAccId and callerRtcUid.
                callerAccId = json.optString("callerAccid");
                callerRtcUid = json.optLong("callerUid");
                callerState = json.optInt("callerState");
                // Elements that are not objects are dropped. For example,
                // [{"imAccid":"a","rtcUid":7,"state":2}, 3] gives one member with account "a", uid
                // 7 and state 2.
                JSONArray jsonArray = json.optJSONArray("members");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object object = jsonArray.opt(i);
                        if (object instanceof JSONObject) {
                            JSONObject memberJson = (JSONObject) object;
                            // Missing member keys fall back to an empty account, uid 0 and state
                            // 0.
                            GroupCallMember member = new GroupCallMember(memberJson.optString("imAccid"), memberJson.optLong("rtcUid"));
                            member.state = memberJson.optInt("state");
                            userList.add(member);
                        }
                    }
                }

            } catch (JSONException e) {
                ALog.e(TAG, "parse error.", e);
            }
        }
    }

    @Override
    public String toString() {
        return "QueryMemberResponse{" +
                "code=" + code +
                ", error=" + error +
                ", proxyData=" + getDataContent(proxyData) +
                ", dataCode=" + dataCode +
                ", callId='" + callId + '\'' +
                ", callerAccId='" + callerAccId + '\'' +
                ", callerRtcUid=" + callerRtcUid +
                ", callerState=" + callerState +
                ", userList=" + userList +
                '}';
    }
}

/*
 * Reads the full state of a group call returned when joining it: the call and caller identity, the
 * group settings, the RTC credentials and the member roster, all from the body's "data" object.
 * parse first lets the base class set dataCode, then parses the body again. It fills the scalar
 * fields and turns each object in "members" into a GroupCallMember carrying its state. When "data"
 * is missing, fields stay null, 0 or an empty list, so isSuccessfull is the check to make before
 * using them.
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

public final class JoinResponse extends BaseResponse {
    public static final String TAG = "JoinResponse";
    public String callId;
    public String callerAccId;
    public long callerRtcUid;
    public int callerState;
    /**
     * Created empty at construction and only appended to by parse. A second parse call on the same
     * instance would add the members again.
     */
    public List<GroupCallMember> userList = new ArrayList<>();
    public String groupId;
    public int groupType;
    public int inviteMode;
    public int rtcSafeMode;
    public int joinMode;
    public String extraInfo;
    public long startTimestamp;
    public String rtcToken;
    public String rtcChannelName;

    public JoinResponse(int code, Throwable error, PassthroughProxyData data) {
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
                // Server keys differ from field names here: "callerAccid", "callerUid" and,
                // further down, "safeMode" fill callerAccId, callerRtcUid and rtcSafeMode.
                callerAccId = json.optString("callerAccid");
                callerRtcUid = json.optLong("callerUid");
                callerState = json.optInt("callerState");
                startTimestamp = json.optLong("startTimestamp");
                rtcToken = json.optString("rtcToken");
                groupId = json.optString("groupId");
                groupType = json.optInt("groupType");
                inviteMode = json.optInt("inviteMode");
                rtcSafeMode = json.optInt("safeMode");
                joinMode = json.optInt("joinMode");
                extraInfo = json.optString("extraInfo");
                rtcChannelName = json.optString("rtcChannelName");
                // A missing or non-array "members" leaves userList empty. Entries that are not
                // JSON objects are skipped, so ["x", {"imAccid":"a","rtcUid":5,"state":1}] yields
                // one member with account "a", uid 5 and state 1.
                JSONArray jsonArray = json.optJSONArray("members");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object object = jsonArray.opt(i);
                        if (object instanceof JSONObject) {
                            JSONObject memberJson = (JSONObject) object;
                            // A missing "imAccid" or "rtcUid" gives an empty account or uid 0, and
                            // a missing "state" leaves state at 0.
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
        // userList is printed through the list's own toString, so each member's text comes from
        // GroupCallMember.toString.
        return "JoinResponse{" +
                "code=" + code +
                ", error=" + error +
                ", proxyData=" + getDataContent(proxyData) +
                ", dataCode=" + dataCode +
                ", callId='" + callId + '\'' +
                ", callerAccId='" + callerAccId + '\'' +
                ", callerRtcUid=" + callerRtcUid +
                ", callerState=" + callerState +
                ", userList=" + userList +
                ", groupId='" + groupId + '\'' +
                ", groupType=" + groupType +
                ", inviteMode=" + inviteMode +
                ", rtcSafeMode=" + rtcSafeMode +
                ", joinMode=" + joinMode +
                ", extraInfo='" + extraInfo + '\'' +
                ", startTimestamp=" + startTimestamp +
                ", rtcToken='" + rtcToken + '\'' +
                ", rtcChannelName='" + rtcChannelName + '\'' +
                '}';
    }
}

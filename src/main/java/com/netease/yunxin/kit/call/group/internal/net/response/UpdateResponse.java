/*
 * Reads the call state returned after an update request. Its fields and parsing match the join
 * response key for key: the caller and call identity, the group settings, the RTC token and
 * channel, the start time and the member roster, all taken from the body's "data" object. parse
 * lets the base class set dataCode, then parses the body a second time. When "data" is missing or
 * not an object, every field of this class stays null, 0 or an empty list while dataCode may still
 * be set.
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

public final class UpdateResponse extends BaseResponse {
    private static final String TAG = "UpdateResponse";
    public String callId;
    public String callerAccId;
    public long callerRtcUid;
    public int callerState;
    /**
     * Starts empty and grows only through parse, so repeating parse on the same instance would
     * duplicate every member.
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

    public UpdateResponse(int code, Throwable error, PassthroughProxyData data) {
        super(code, error, data);
    }

    public void parse(PassthroughProxyData proxyData) {
        super.parse(proxyData);
        if (proxyData != null && !TextUtils.isEmpty(proxyData.getBody())) {
            try {
                // Only this constructor can throw JSONException, because the opt methods return
                // defaults instead. Malformed JSON is therefore logged and leaves all fields
                // unset.
                JSONObject json = new JSONObject(proxyData.getBody());
                json = json.optJSONObject("data");
                if (json == null) {
                    return;
                }
                callId = json.optString("callId");
                // The server names "callerAccid", "callerUid" and "safeMode" (further down) feed
                // callerAccId, callerRtcUid and rtcSafeMode.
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
                // With "members" absent or not an array, the loop is skipped. Inside it,
                // non-object entries such as numbers or strings are ignored, and each object
                // becomes one member.
                JSONArray jsonArray = json.optJSONArray("members");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object object = jsonArray.opt(i);
                        if (object instanceof JSONObject) {
                            JSONObject memberJson = (JSONObject) object;
                            // The account comes from "imAccid" and the uid from "rtcUid". Absent
                            // keys give an empty string and 0.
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
        // Members appear through the list's toString, which uses GroupCallMember.toString for each
        // entry.
        return "UpdateResponse{" +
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

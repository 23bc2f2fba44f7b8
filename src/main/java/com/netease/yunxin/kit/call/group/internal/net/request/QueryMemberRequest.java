/*
 * Builds a body-less query for the member list of a call: method code 1 to
 * /scene/groupCall/<appKey>/call/<callId>/members.
 */
package com.netease.yunxin.kit.call.group.internal.net.request;

import android.text.TextUtils;

import com.netease.yunxin.nertc.nertcvideocall.utils.InfoFilterUtils;

import java.util.Map;

/** 成员信息查询 */
public class QueryMemberRequest extends BaseRequest {

    public String callId;

    public String accId;

    public QueryMemberRequest(String callId, String accId) {
        super();
        this.callId = callId;
        this.accId = accId;
    }


    @Override
    public String prepareForPath() {
        // Example: appKey k and callId c1 give /scene/groupCall/k/call/c1/members.
        String path = "/scene/groupCall/" + appKey + "/call/";
        if (!TextUtils.isEmpty(callId)) {
            path += callId;
        }
        path += "/members";
        return path;
    }


    @Override
    public int prepareForMethod() {
        return 1;
    }

    @Override
    public Map<String, Object> prepareForBodyWithMap() {
        // The base returns null, so the proxy data body is null as well.
        return super.prepareForBodyWithMap();
    }

    @Override
    public String toString() {
        return "QueryMemberRequest{" +
                "appKey='" + InfoFilterUtils.subInfo(appKey) + '\'' +
                ", callId='" + callId + '\'' +
                ", accId='" + accId + '\'' +
                '}';
    }
}

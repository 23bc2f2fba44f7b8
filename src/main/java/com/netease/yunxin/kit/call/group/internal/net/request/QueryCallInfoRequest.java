/*
 * Builds a body-less query for one call's information: method code 1 to
 * /scene/groupCall/<appKey>/call/<callId>.
 */
package com.netease.yunxin.kit.call.group.internal.net.request;

import android.text.TextUtils;

import com.netease.yunxin.nertc.nertcvideocall.utils.InfoFilterUtils;

import java.util.Map;

/** 通话信息查询 */
public class QueryCallInfoRequest extends BaseRequest {

    public String callId;

    public String accId;

    public QueryCallInfoRequest(String callId, String accId) {
        super();
        this.callId = callId;
        this.accId = accId;
    }

    @Override
    public String prepareForPath() {
        String path = "/scene/groupCall/" + appKey + "/call/";
        if (!TextUtils.isEmpty(callId)) {
            path += callId;
        }
        return path;
    }


    @Override
    public int prepareForMethod() {
        // Code 1 is shared only with QueryMemberRequest; the other requests use 2 or 3.
        return 1;
    }

    @Override
    public Map<String, Object> prepareForBodyWithMap() {
        // Delegates to the base, which returns null, so prepareForBody also yields null and the
        // proxy data carries no body.
        return super.prepareForBodyWithMap();
    }

    @Override
    public String toString() {
        return "QueryCallInfoRequest{" +
                "appKey='" + InfoFilterUtils.subInfo(appKey) + '\'' +
                ", callId='" + callId + '\'' +
                ", accId='" + accId + '\'' +
                '}';
    }
}

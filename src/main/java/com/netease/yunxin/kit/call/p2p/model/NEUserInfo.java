/*
 * Pairs a user's account id with a numeric RTC uid, both fixed at construction and serialized by
 * Gson under the same names.
 */
package com.netease.yunxin.kit.call.p2p.model;

import com.google.gson.annotations.SerializedName;

public class NEUserInfo {

    @SerializedName("accId")
    public final String accId;

    @SerializedName("uid")
    public final long uid;

    public NEUserInfo(String accId, long uid) {
        this.accId = accId;
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "NEUserInfo{" + "accId='" + accId + '\'' + ", uid=" + uid + '}';
    }
}

/*
 * Immutable pair of a call type and a state integer for switching, both serialized by Gson under
 * their field names and stored unchecked.
 */
package com.netease.yunxin.kit.call.p2p.param;

import com.google.gson.annotations.SerializedName;

public class NESwitchParam {

    @SerializedName("callType")
    public final int callType;

    @SerializedName("state")
    public final int state;

    public NESwitchParam(int callType, int state) {
        this.callType = callType;
        this.state = state;
    }

    @Override
    public String toString() {
        return "NESwitchParam{" + "callType=" + callType + ", state=" + state + '}';
    }
}

/*
 * Immutable holder of an RTC channel id, channel name and token, with Gson names matching the
 * field names.
 */
package com.netease.yunxin.kit.call.p2p.model;

import com.google.gson.annotations.SerializedName;
import com.netease.yunxin.nertc.nertcvideocall.utils.InfoFilterUtils;

public class NERtcInfo {

    /** RTC 频道 id */
    @SerializedName("channelId")
    public final long channelId;

    /** RTC 频道名 */
    @SerializedName("channelName")
    public final String channelName;

    /** NERTC SDK 所需要 token */
    @SerializedName("token")
    public final String token;

    public NERtcInfo(long channelId, String channelName, String token) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.token = token;
    }

    @Override
    public String toString() {
        // The token passes through InfoFilterUtils.subInfo before it is appended, while channelId
        // and channelName are appended directly.
        return "NERtcInfo{"
                + "channelId="
                + channelId
                + ", channelName='"
                + channelName
                + '\''
                + ", token='"
                + InfoFilterUtils.subInfo(token)
                + '\''
                + '}';
    }
}

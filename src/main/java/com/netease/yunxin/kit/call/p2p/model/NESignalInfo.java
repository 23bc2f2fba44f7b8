/*
 * Immutable set of signalling values for a call: channel id, request id, channel name,
 * pass-through extra info and a global extra copy, each kept as a String under a Gson name equal
 * to its field name.
 */
package com.netease.yunxin.kit.call.p2p.model;

import com.google.gson.annotations.SerializedName;

public class NESignalInfo {

    /**
     * A String here, unlike the long channelId of NERtcInfo.
     */
    @SerializedName("channelId")
    public final String channelId;

    @SerializedName("requestId")
    public final String requestId;

    @SerializedName("channelName")
    public final String channelName;

    @SerializedName("extraInfo")
    public final String extraInfo;

    @SerializedName("globalExtraCopy")
    public final String globalExtraCopy;

    public NESignalInfo(
            String channelId,
            String requestId,
            String channelName,
            String extraInfo,
            String globalExtraCopy) {
        this.channelId = channelId;
        this.requestId = requestId;
        this.channelName = channelName;
        this.extraInfo = extraInfo;
        this.globalExtraCopy = globalExtraCopy;
    }

    @Override
    public String toString() {
        // Every field is printed in single quotes, so a null shows as 'null'.
        return "NESignalInfo{"
                + "channelId='"
                + channelId
                + '\''
                + ", requestId='"
                + requestId
                + '\''
                + ", channelName='"
                + channelName
                + '\''
                + ", extraInfo='"
                + extraInfo
                + '\''
                + ", globalExtraCopy='"
                + globalExtraCopy
                + '\''
                + '}';
    }
}

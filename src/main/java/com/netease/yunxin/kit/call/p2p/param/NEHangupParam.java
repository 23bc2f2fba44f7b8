/*
 * Arguments for hanging up: an optional channel id, optional extra text, and an extraCode that no
 * constructor sets and that stays null unless written by reflection.
 */
package com.netease.yunxin.kit.call.p2p.param;

import com.google.gson.annotations.SerializedName;
import com.netease.yunxin.nertc.nertcvideocall.utils.ReflectUtils;

public class NEHangupParam {

    /**
     * Matches both the ReflectFiled tag and the Gson name on extraCode.
     */
    public static final String REFLECT_NAME_CODE = "extraCode";

    // set through reflection by field tag
    @SerializedName("extraCode")
    @ReflectUtils.ReflectFiled(REFLECT_NAME_CODE)
    private Integer extraCode = null;

    @SerializedName("extraString")
    public final String extraString;

    @SerializedName("channelId")
    public final String channelId;

    public NEHangupParam(String channelId, String extraString) {
        this.channelId = channelId;
        this.extraString = extraString;
    }

    public NEHangupParam() {
        this(null, null);
    }

    /**
     * The single argument is the extra text, not the channel id, which stays null.
     */
    public NEHangupParam(String extraString) {
        this(null, extraString);
    }

    @Override
    public String toString() {
        return "NEHangupParam{" + ", extraString='" + extraString + '\'' + ", channelId='" + channelId + '\'' + '}';
    }
}

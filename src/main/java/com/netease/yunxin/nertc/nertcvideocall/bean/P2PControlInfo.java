/*
 * Builder for a control message: instance() gives a blank object, chained setters fill cid, type,
 * state and globalExtra, and toJson serializes the fields through GsonUtils. The getters read back
 * cid, type and state on the receiving side.
 */
package com.netease.yunxin.nertc.nertcvideocall.bean;

import com.netease.yunxin.nertc.nertcvideocall.utils.GsonUtils;

/**
 * 点对点控制信令内容（JSON）. cid 3 switches the call type (state 1 request, 2 accept, 3 reject);
 * cid 2 is the request older peers send.
 */
public class P2PControlInfo {

    /**
     * Unset int fields hold 0, which a reader cannot tell apart from an explicit 0.
     */
    private int cid;

    private int type;

    private int state;

    /**
     * globalExtra has no getter; it only leaves through toJson and toString.
     */
    private String globalExtra;

    public static P2PControlInfo instance() {
        return new P2PControlInfo();
    }

    public P2PControlInfo cid(int cid) {
        this.cid = cid;
        return this;
    }

    public P2PControlInfo type(int type) {
        this.type = type;
        return this;
    }

    public P2PControlInfo state(int state) {
        this.state = state;
        return this;
    }

    public P2PControlInfo globalExtra(String globalExtra) {
        this.globalExtra = globalExtra;
        return this;
    }

    public int getCid() {
        return cid;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    /**
     * Builds a new string on each call, so setters called afterwards change later output but not a
     * string already made.
     */
    public String toJson() {
        return GsonUtils.toJson(this);
    }

    @Override
    public String toString() {
        return "P2PControlInfo{" +
                "cid=" + cid +
                ", type=" + type +
                ", state=" + state +
                ", globalExtra='" + globalExtra + '\'' +
                '}';
    }
}

/*
 * Immutable arguments for sending a signalling control message: the channel, the one other user it
 * goes to and the control data string, all fixed at construction.
 */
package com.netease.yunxin.nertc.nertcvideocall.bean;

/**
 * 信令 control 参数
 */
public final class ControlParam {

    public final String channelId;

    public final String otherUserAccId;

    public final String controlData;

    public ControlParam(String channelId, String otherUserAccId, String controlData) {
        this.channelId = channelId;
        this.otherUserAccId = otherUserAccId;
        this.controlData = controlData;
    }

    /**
     * For logs; each string is quoted, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "ControlParam{" +
                "channelId='" + channelId + '\'' +
                ", otherUserAccId='" + otherUserAccId + '\'' +
                ", controlData='" + controlData + '\'' +
                '}';
    }
}

package com.netease.yunxin.kit.call.group;

/**
 * 来电监听
 */
public interface NEGroupIncomingCallReceiver {


    /**
     * 收到群呼或者追加通知回调
     *
     * @param info 群通话信息
     */
    void onReceiveGroupInvitation(NEGroupCallInfo info);
}

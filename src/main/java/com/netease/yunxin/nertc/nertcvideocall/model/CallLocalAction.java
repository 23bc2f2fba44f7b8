/*
 * Integer codes 1 to 7 for local call actions: call, cancel, accept, reject, hang-up, before-reset
 * and switch.
 */
package com.netease.yunxin.nertc.nertcvideocall.model;

public interface CallLocalAction {

    /**
     * 发起呼叫
     */
    int ACTION_CALL = 1;

    /**
     * 取消
     */
    int ACTION_CANCEL = 2;

    /**
     * 接受
     */
    int ACTION_ACCEPT = 3;

    /**
     * 拒绝
     */
    int ACTION_REJECT = 4;

    /**
     * 通话挂断
     */
    int ACTION_HANGUP = 5;

    /**
     * 重置会话状态调用前
     */
    int ACTION_BEFORE_RESET = 6;

    /**
     * 通话切换
     */
    int ACTION_SWITCH = 7;
}

package com.netease.yunxin.kit.call.p2p.extra;

/**
 * Listener for results of locally started call actions, dispatched through NECallLocalActionMgr.
 */
public interface NECallLocalActionObserver {
    /**
     * 主动通话行为的结果回调
     *
     * @param callAction 行为类型
     * @param code 结果码
     * @param data 行为对应的结果数据
     */
    void onLocalAction(int callAction, int code, Object data);
}

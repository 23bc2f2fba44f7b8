package com.netease.yunxin.kit.call.group;

import com.netease.yunxin.kit.call.group.result.BaseActionResult;

/**
 * 通知本端的动作结果
 */
public interface GroupCallLocalActionObserver {

    /**
     * 动作结果
     *
     * @param actionId @see NEGroupConstants.ActionId
     * @param result   动作执行结果
     */
    void onLocalAction(int actionId, BaseActionResult result);
}

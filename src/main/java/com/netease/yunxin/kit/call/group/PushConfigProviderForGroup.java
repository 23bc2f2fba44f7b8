/*
 * Lets the app supply its own push settings for a group call by building a GroupPushParam from the
 * call's info.
 */
package com.netease.yunxin.kit.call.group;

import com.netease.yunxin.kit.call.group.param.GroupPushParam;

/**
 * 群呼推送配置提供者，由于默认推送下发未必能满足各种场景，这里可以对群呼推送信息进行自定义。
 * 如果不需要特殊定制，则无需实现此接口
 */
public interface PushConfigProviderForGroup {

    GroupPushParam providePushConfig(NEGroupCallInfo info);
}

/*
 * Int constants, checked by the IntDef annotation, that record whether a terminal notification was
 * sent: none, fall back, or inner message.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import androidx.annotation.IntDef;

@IntDef({
        TerminalNotifyType.NONE,
        TerminalNotifyType.FALL_BACK,
        TerminalNotifyType.INNER
})
@interface TerminalNotifyType {

    /**
     * 未推送
     */
    int NONE = 0;

    /**
     * 已发送fall back
     */
    int FALL_BACK = 1;

    /**
     * 已发送内部消息
     */
    int INNER = 2;
}

/*
 * Immutable, serializable holder of the call id that every per-action request parameter inherits.
 */
package com.netease.yunxin.kit.call.group.param;

import java.io.Serializable;

public class BaseActionParam implements Serializable {

    public final String callId;

    public BaseActionParam(String callId) {
        this.callId = callId;
    }
}

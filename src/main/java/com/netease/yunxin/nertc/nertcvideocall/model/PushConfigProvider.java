package com.netease.yunxin.nertc.nertcvideocall.model;

import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;
import com.netease.yunxin.nertc.nertcvideocall.bean.InvitedInfo;

/**
 * Builds the push of an outgoing invite; the result must not be null.
 */
public interface PushConfigProvider {

    /**
     * invitedInfo is the invite whose push is being built.
     */
    SignallingPushConfig providePushConfig(InvitedInfo invitedInfo);
}

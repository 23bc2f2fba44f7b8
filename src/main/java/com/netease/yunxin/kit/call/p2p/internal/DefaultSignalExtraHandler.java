/*
 * A no-op SignalExtraHandler. Every hook for calling, creating, joining, inviting, accepting,
 * rejecting, cancelling, controlling, closing and leaving a signalling channel returns false
 * without touching its arguments or observer, and so do both event handlers. Per the doc comments,
 * true would mean the hook intercepted the step, so this class always reports that nothing was
 * intercepted.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.model.CallExParam;
import com.netease.nimlib.sdk.avsignalling.model.CallExResult;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.JoinAndAcceptParam;
import com.netease.nimlib.sdk.avsignalling.model.JoinAndAcceptResult;
import com.netease.yunxin.kit.call.NEResultObserver;
import com.netease.yunxin.nertc.nertcvideocall.bean.CloseParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.CommonResult;
import com.netease.yunxin.nertc.nertcvideocall.bean.ControlParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.CreateParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.JoinParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.LeaveParam;

import java.util.List;

/**
 * Has no fields, so every result is the constant false whatever the input.
 */
public class DefaultSignalExtraHandler implements SignalExtraHandler {

    /**
     * 发起呼叫扩展
     *
     * @param invite   info
     * @param observer callback
     * @return true 拦截成功
     */
    @Override
    public boolean toCall(CallExParam invite, NEResultObserver<CommonResult<CallExResult>> observer) {
        // The observer is never invoked here; the false return is the only answer the caller gets.
        return false;
    }

    @Override
    public boolean toCreate(CreateParam createParam, NEResultObserver<CommonResult<ChannelBaseInfo>> observer) {
        return false;
    }

    @Override
    public boolean toJoin(JoinParam joinParam, NEResultObserver<CommonResult<ChannelFullInfo>> observer) {
        // Like toCreate, this ignores both joinParam and observer.
        return false;
    }

    @Override
    public boolean toInvite(InviteParamBuilder inviteParam, NEResultObserver<CommonResult<Void>> observer) {
        return false;
    }

    @Override
    public boolean toJoinAndAccept(JoinAndAcceptParam joinAndAcceptParam, NEResultObserver<CommonResult<JoinAndAcceptResult>> observer) {
        // The join-and-accept parameters are not read, so even null input yields false.
        return false;
    }

    @Override
    public boolean toControl(ControlParam controlParam, NEResultObserver<CommonResult<Void>> observer) {
        return false;
    }

    @Override
    public boolean handleOnlineEvent(ChannelCommonEvent event) {
        // Every online event, including null, is reported as not handled.
        return false;
    }

    @Override
    public boolean handleOfflineEvents(List<ChannelCommonEvent> events) {
        // The list is never read, so null, empty and non-empty input all give the same false.
        return false;
    }

    /**
     * 接受邀请扩展
     *
     * @param inviteParam info
     * @param observer callback
     * @return true 拦截成功
     */
    @Override
    public boolean toAccept(InviteParamBuilder inviteParam, NEResultObserver<CommonResult<Void>> observer) {
        // Same contract as the other hooks: false, with the observer left uncalled.
        return false;
    }

    /**
     * 拒绝邀请扩展
     *
     * @param inviteParam info
     * @param observer callback
     * @return true 拦截成功
     */
    @Override
    public boolean toReject(InviteParamBuilder inviteParam, NEResultObserver<CommonResult<Void>> observer) {
        // Rejecting is not intercepted either; inviteParam is left unread.
        return false;
    }

    /**
     * 取消邀请扩展
     *
     * @param inviteParam info
     * @param observer callback
     * @return true 拦截成功
     */
    @Override
    public boolean toCancel(InviteParamBuilder inviteParam, NEResultObserver<CommonResult<Void>> observer) {
        // Cancelling is not intercepted; the observer receives no result from this handler.
        return false;
    }

    @Override
    public boolean toClose(CloseParam closeParam, NEResultObserver<CommonResult<Void>> observer) {
        return false;
    }

    @Override
    public boolean toLeave(LeaveParam leaveParam, NEResultObserver<CommonResult<Void>> observer) {
        // Leaving, like closing above, returns false with leaveParam unread.
        return false;
    }
}

/*
 * Declares one hook for each signalling operation: join-and-accept, call, accept, invite, reject,
 * cancel, join, create, control, close and leave. Each hook gets the request data and an observer
 * that receives a CommonResult wrapping the operation's result type. Two more hooks take incoming
 * channel events: one for a single online event and one for a list of offline events. Every method
 * returns a boolean; what true or false means depends on the implementation and its caller.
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

public interface SignalExtraHandler {

    /**
     * The observer's CommonResult carries a JoinAndAcceptResult, unlike accept, invite, reject and
     * cancel, whose results carry Void.
     */
    boolean toJoinAndAccept(JoinAndAcceptParam data,
            NEResultObserver<CommonResult<JoinAndAcceptResult>> callback);

    boolean toCall(CallExParam data, NEResultObserver<CommonResult<CallExResult>> callback);

    boolean toAccept(InviteParamBuilder data, NEResultObserver<CommonResult<Void>> callback);

    boolean toInvite(InviteParamBuilder data, NEResultObserver<CommonResult<Void>> callback);

    boolean toReject(InviteParamBuilder data, NEResultObserver<CommonResult<Void>> callback);

    boolean toCancel(InviteParamBuilder data, NEResultObserver<CommonResult<Void>> callback);

    boolean toJoin(JoinParam data, NEResultObserver<CommonResult<ChannelFullInfo>> callback);

    boolean toCreate(CreateParam data, NEResultObserver<CommonResult<ChannelBaseInfo>> callback);

    boolean toControl(ControlParam data, NEResultObserver<CommonResult<Void>> callback);

    boolean toClose(CloseParam data, NEResultObserver<CommonResult<Void>> callback);

    boolean toLeave(LeaveParam data, NEResultObserver<CommonResult<Void>> callback);

    /**
     * Offline events arrive as a list while online events come one at a time, so an implementation
     * may see several events in one call here.
     */
    boolean handleOnlineEvent(ChannelCommonEvent data);

    boolean handleOfflineEvents(List<ChannelCommonEvent> data);
}

/*
 * Forwards each signalling step of a one-to-one call to the NIM SignallingService and reports the
 * outcome to an optional NEResultObserver as a CommonResult. Every parameter-based operation
 * follows the same path. A null parameter is answered at once with a fixed error code. Then the
 * shared static extraHandler may claim the request. Only if it declines is the SDK called, and the
 * code, throwable and payload from its callback are wrapped and passed on. Overloads taking a
 * P2PInfoRecorder first build the SDK parameter through TypeConvertor, then delegate to the
 * parameter-based overload, so they share its null check and interception.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.model.CallExParam;
import com.netease.nimlib.sdk.avsignalling.model.CallExResult;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.JoinAndAcceptParam;
import com.netease.nimlib.sdk.avsignalling.model.JoinAndAcceptResult;
import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;
import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.kit.call.NEResultObserver;
import com.netease.yunxin.nertc.nertcvideocall.bean.CloseParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.CommonResult;
import com.netease.yunxin.nertc.nertcvideocall.bean.ControlParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.CreateParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.JoinParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.LeaveParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.P2PControlInfo;

import java.util.List;

/**
 * SignalHelper内部帮助类
 */
public final class SignalHelper {

    private static final String TAG = "SignalHelper";

    /**
     * Read by every operation and by both event hooks. It starts as a DefaultSignalExtraHandler
     * and can be replaced at any time. If it is set to null, no request is intercepted and both
     * event hooks return false.
     */
    private static SignalExtraHandler extraHandler = new DefaultSignalExtraHandler();

    /**
     * 设置信令额外处理类，业务侧设置
     *
     * @param extraHandler 额外处理类
     */
    public static void setExtraHandler(@Nullable SignalExtraHandler extraHandler) {
        ALog.dApi(TAG, new ParameterMap("setExtraHandler").append("extraHandler", extraHandler));
        // Plain static assignment with no locking. Operations that read the field after this point
        // use the new handler, and null is accepted.
        SignalHelper.extraHandler = extraHandler;
    }

    /**
     * Offers one online signalling event to the extra handler. Returns true only when a handler is
     * set and its handleOnlineEvent returns true. Otherwise it returns false and the event is left
     * to the caller.
     */
    static boolean handleOnlineEvent(@NonNull ChannelCommonEvent event) {
        ALog.dApi(TAG, new ParameterMap("handleOnlineEvent").append("event", event));

        return extraHandler != null && extraHandler.handleOnlineEvent(event);
    }

    /**
     * Same contract as the online hook, but the whole batch of offline events goes to the handler
     * as one list. With no handler the result is false, and the list is never looked at.
     */
    static boolean handleOffLineEvents(@NonNull List<ChannelCommonEvent> eventList) {
        ALog.dApi(TAG, new ParameterMap("handleOffLineEvents").append("eventList", eventList));

        return extraHandler != null && extraHandler.handleOfflineEvents(eventList);

    }

    /**
     * 信令create：创建一个信道
     *
     * @param param    创建信道需要的参数
     * @param observer 信令create接口回调，创建信道结果
     */
    static void create(@Nullable CreateParam param,
                       @Nullable NEResultObserver<CommonResult<ChannelBaseInfo>> observer) {
        ALog.d(TAG, new ParameterMap("create").append("param", param).toValue());
        // A null parameter never reaches the handler or the SDK. The observer, if present, gets
        // code 140009 synchronously on the calling thread, before this method returns.
        if (param == null) {
            ALog.w(TAG, "signal create error: parm is null.");
            if (observer != null) {
                observer.onResult(new CommonResult<>(
                        140009,
                        "signal create error: parm is null."
                ));
            }
            return;
        }

        // The handler receives both the parameter and the observer. When toCreate returns true,
        // the SDK create is skipped and nothing here reports a result. Any reply to the observer
        // is then up to the handler. A false return falls through to the default SDK path.
        if (extraHandler != null && extraHandler.toCreate(param, observer)) {
            ALog.w(TAG, "create: extraHandler toCreate.");
            return;
        }

        // Creates the channel from the param's channelType, channelName and ext fields. The call
        // returns immediately, and the outcome arrives later in the callback below.
        NIMClient.getService(SignallingService.class).create(
                param.channelType,
                param.channelName,
                param.ext
        ).setCallback(new RequestCallbackWrapper<ChannelBaseInfo>() {
            // Runs once the SDK answers. The raw code, result and throwable are logged before
            // being forwarded, so the log records them even when no observer was supplied.
            @Override
            public void onResult(int code, ChannelBaseInfo result, Throwable throwable) {
                ALog.d(TAG, new ParameterMap("createResult")
                        .append("code", code)
                        .append("result", result)
                        .append("throwable", throwable)
                        .toValue());
                // The SDK code is passed through unchanged together with the ChannelBaseInfo and
                // throwable, so callers judge success by the code. With a null observer the
                // outcome is only logged.
                if (observer != null) {
                    observer.onResult(new CommonResult<>(
                            code,
                            "signal create.",
                            throwable,
                            result
                    ));
                }
            }
        });
    }

    /**
     * 信令leave：主动离开当前信道
     *
     * @param param    离开信道需要的参数
     * @param observer 信令leave接口回调，离开信道结果
     */
    static void leave(@Nullable LeaveParam param,
                      @Nullable NEResultObserver<CommonResult<Void>> observer) {
        ALog.d(TAG, new ParameterMap("leave").append("param", param).toValue());
        // Null parameter: the observer gets code 140010 synchronously, and no leave is sent.
        if (param == null) {
            ALog.w(TAG, "signal leave error: parm is null.");
            if (observer != null) {
                observer.onResult(new CommonResult<>(
                        140010,
                        "signal leave error: parm is null."
                ));
            }
            return;
        }

        // Returning true from toLeave stops the SDK leave here, so the handler alone decides what
        // happens to the observer.
        if (extraHandler != null && extraHandler.toLeave(param, observer)) {
            ALog.w(TAG, "leave: extraHandler toLeave.");
            return;
        }

        // channelId, enableOffline and extraInfo are handed to the SDK leave unchanged. The result
        // is Void, so only the code and throwable carry information.
        NIMClient.getService(SignallingService.class).leave(param.channelId,
                        param.enableOffline,
                        param.extraInfo
                )
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable throwable) {
                        ALog.d(TAG, new ParameterMap("leaveResult")
                                .append("code", code)
                                .append("result", result)
                                .append("throwable", throwable)
                                .toValue());
                        if (observer != null) {
                            observer.onResult(new CommonResult<>(code, "signal leave.", throwable, result));
                        }
                    }
                });
    }

    /**
     * 信令invite:若已经主动离开信道，可以使用非在线消息重新发起邀请，需要对方从离线消息中收取
     *
     * @param paramBuilder 邀请参数构造器
     * @param observer     信令invite接口回调，非在线消息重新发送结果
     */
    static void invite(@Nullable InviteParamBuilder paramBuilder,
                       @Nullable NEResultObserver<CommonResult<Void>> observer) {
        ALog.d(TAG, new ParameterMap("invite").append("paramBuilder", paramBuilder).toValue());

        // Uses code 140009, the same value as the null check in create. The code alone therefore
        // does not show which of the two operations rejected its parameter.
        if (paramBuilder == null) {
            ALog.w(TAG, "signal invite error: parm is null.");
            if (observer != null) {
                observer.onResult(new CommonResult<>(
                        140009,
                        "signal invite error: parm is null."
                ));
            }
            return;
        }

        // When toInvite returns true, the builder is not sent to the SDK at all.
        if (extraHandler != null && extraHandler.toInvite(paramBuilder, observer)) {
            ALog.w(TAG, "invite: extraHandler toInvite.");
            return;
        }

        // The builder is passed to the SDK as built by the caller. The SDK's answer is reported
        // asynchronously through the callback.
        NIMClient.getService(SignallingService.class).invite(paramBuilder)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable throwable) {
                        ALog.d(TAG, new ParameterMap("inviteResult")
                                .append("code", code)
                                .append("result", result)
                                .append("throwable", throwable)
                                .toValue());
                        if (observer != null) {
                            observer.onResult(new CommonResult<>(
                                    code,
                                    "signal invite.",
                                    throwable,
                                    result
                            ));
                        }
                    }
                });
    }

    /**
     * 信令call: 呼叫对端用户，结果返回channel基本信息，邀请通知将被发送至对端
     *
     * @param recorder   p2p通话信息记录者
     * @param observer   信令call接口回调，呼叫对端邀请结果
     * @param pushConfig call推送配置
     */
    static void call(@Nullable P2PInfoRecorder recorder,
                     @Nullable SignallingPushConfig pushConfig,
                     @Nullable NEResultObserver<CommonResult<CallExResult>> observer) {
        ALog.d(TAG, new ParameterMap("call")
                .append("recorder", recorder)
                .append("pushConfig", pushConfig)
                .toValue()
        );

        // TypeConvertor merges the recorder and the push config into one CallExParam. If it yields
        // null, the delegate's null check reports code 140001 to the observer.
        CallExParam param = TypeConvertor.toCallExParam(recorder, pushConfig);
        call(param, observer);
    }

    /**
     * 信令Call Extension :对对方发起通话邀请，本接口可支持更多各类型的推送
     *
     * @param param    呼叫对端邀请的参数
     * @param observer 信令call接口回调，呼叫对端邀请结果
     */
    static void call(@Nullable CallExParam param,
                     @Nullable NEResultObserver<CommonResult<CallExResult>> observer) {
        ALog.d(TAG, new ParameterMap("call").append("param", param).toValue());

        // Null parameter: the observer gets code 140001 synchronously, and nothing is sent to the
        // callee.
        if (param == null) {
            ALog.w(TAG, "signal call error: parm is null.");
            if (observer != null) {
                observer.onResult(new CommonResult<>(
                        140001,
                        "signal call error: parm is null."
                ));
            }
            return;
        }

        // toCall sees the complete CallExParam. If it returns true, callEx is not issued, and no
        // CallExResult comes from the SDK path.
        if (extraHandler != null && extraHandler.toCall(param, observer)) {
            ALog.w(TAG, "call: extraHandler toCall.");
            return;
        }

        // callEx takes the whole extended parameter object rather than separate fields. The
        // CallExResult it returns is forwarded as the payload of the CommonResult.
        NIMClient.getService(SignallingService.class).callEx(param)
                .setCallback(new RequestCallbackWrapper<CallExResult>() {
                    @Override
                    public void onResult(int code, CallExResult result, Throwable throwable) {
                        ALog.d(TAG, new ParameterMap("callResult")
                                .append("code", code)
                                .append("result", result)
                                .append("throwable", throwable)
                                .toValue());
                        if (observer != null) {
                            observer.onResult(new CommonResult<>(
                                    code,
                                    "signal call.",
                                    throwable,
                                    result
                            ));
                        }
                    }
                });
    }

    /**
     * 信令join: 加入已存在的信道，返回channel基本信息，用户成功进入后，会获得用于和SDK配对的rtcUid
     *
     * @param recorder p2p通话信息记录者
     * @param observer 信令join接口回调，加入信道结果
     */
    static void join(@Nullable P2PInfoRecorder recorder,
                     @Nullable NEResultObserver<CommonResult<ChannelFullInfo>> observer) {
        ALog.d(TAG, new ParameterMap("join")
                .append("recorder", recorder)
                .toValue());

        // Builds the JoinParam from the recorder. A null result is answered by the delegate with
        // code 140007.
        JoinParam param = TypeConvertor.toJoinParam(recorder);
        join(param, observer);
    }

    /**
     * 信令join: 加入已存在的信道，返回channel基本信息，用户成功进入后，会获得用于和SDK配对的rtcUid
     *
     * @param param    加入信道需要的参数
     * @param observer 信令join接口回调，加入信道结果
     */
    static void join(@Nullable JoinParam param,
                     @Nullable NEResultObserver<CommonResult<ChannelFullInfo>> observer) {
        ALog.d(TAG, new ParameterMap("join").append("param", param).toValue());
        // Null parameter: the observer gets code 140007 synchronously, and no join is attempted.
        if (param == null) {
            ALog.w(TAG, "signal join error: parm is null.");
            if (observer != null) {
                observer.onResult(new CommonResult<>(
                        140007,
                        "signal join error: parm is null."
                ));
            }
            return;
        }

        // A true return from toJoin skips the SDK join. No ChannelFullInfo is then produced on
        // this path.
        if (extraHandler != null && extraHandler.toJoin(param, observer)) {
            ALog.w(TAG, "join: extraHandler toJoin.");
            return;
        }

        // The seven JoinParam fields are passed positionally. Their order here must match the SDK
        // join signature, because swapping two arguments of the same type would still compile but
        // send the wrong values.
        NIMClient.getService(SignallingService.class).join(param.channelId,
                        param.otherUserRtcUid,
                        param.customInfo,
                        param.enableOffline,
                        param.channelName,
                        param.tokenTTL,
                        param.requestForChannelInfo
                ).setCallback(new RequestCallbackWrapper<ChannelFullInfo>() {
                    @Override
                    public void onResult(int code, ChannelFullInfo result, Throwable throwable) {
                        // The ChannelFullInfo result is logged in full before being wrapped for
                        // the observer.
                        ALog.d(TAG, new ParameterMap("joinResult")
                                .append("code", code)
                                .append("result", result)
                                .append("throwable", throwable)
                                .toValue()
                        );
                        if (observer != null) {
                            observer.onResult(new CommonResult<>(
                                    code,
                                    "signal join.",
                                    throwable,
                                    result
                            ));
                        }
                    }
                });
    }

    /**
     * 信令joinAndAccept:加入信道并通知对端接受邀请
     *
     * @param recorder p2p通话信息记录者
     * @param observer 信令joinAndAccept接口回调，接受邀请结果
     */
    static void joinAndAccept(@Nullable P2PInfoRecorder recorder,
                              @Nullable NEResultObserver<CommonResult<JoinAndAcceptResult>> observer) {
        ALog.d(TAG, new ParameterMap("joinAndAccept")
                .append("param", recorder)
                .toValue()
        );

        // The recorder is converted into a JoinAndAcceptParam. A null result leads the delegate to
        // report code 140008.
        JoinAndAcceptParam param = TypeConvertor.toJoinAndAcceptParam(recorder);
        joinAndAccept(param, observer);
    }

    /**
     * 信令joinAndAccept:加入信道并且在加入成功后通知对端接收已发起的邀请，若邀请已经接受过将会失败，返回channel基本信息，用户成功进入后，会获得用于和SDK配对的rtcUid
     * 使用该接口将降低呼叫方接收邀请带来的网络通信延迟
     *
     * @param param    接受邀请需要的参数
     * @param observer 信令joinAndAccept接口回调，接受邀请结果
     */
    static void joinAndAccept(@Nullable JoinAndAcceptParam param,
                              @Nullable NEResultObserver<CommonResult<JoinAndAcceptResult>> observer) {
        ALog.d(TAG, new ParameterMap("joinAndAccept").append("paramBuilder", param).toValue());
        // Null parameter: the observer gets code 140008 synchronously, and neither the join nor
        // the accept is sent.
        if (param == null) {
            ALog.w(TAG, "signal joinAndAccept error: parm is null.");
            if (observer != null) {
                observer.onResult(new CommonResult<>(
                        140008,
                        "signal joinAndAccept error: parm is null."
                ));
            }
            return;
        }

        // A true return from toJoinAndAccept stops the combined request before it reaches the SDK.
        if (extraHandler != null && extraHandler.toJoinAndAccept(param, observer)) {
            ALog.w(TAG, "joinAndAccept: extraHandler toJoinAndAccept.");
            return;
        }

        // The whole JoinAndAcceptParam goes to the SDK as one request. The JoinAndAcceptResult
        // from the callback becomes the payload of the CommonResult.
        NIMClient.getService(SignallingService.class)
                .joinAndAccept(param)
                .setCallback(new RequestCallbackWrapper<JoinAndAcceptResult>() {
                    @Override
                    public void onResult(int code, JoinAndAcceptResult result, Throwable throwable) {
                        ALog.d(TAG, new ParameterMap("joinAndAcceptResult")
                                .append("code", code)
                                .append("result", result)
                                .append("throwable", throwable)
                                .toValue()
                        );
                        if (observer != null) {
                            observer.onResult(new CommonResult<>(
                                    code,
                                    "signal joinAndAccept.",
                                    throwable,
                                    result
                            ));
                        }
                    }
                });
    }

    /**
     * 信令accept:接受邀请，若对方已经加入信道，该操作将导致双方音视频处于通话状态，若对方离线，可以使用后续的 join信令加入信道，与对方会话
     *
     * @param recorder p2p通话信息记录者
     * @param observer 信令accept接口回调，接受邀请结果
     */
    static void accept(@Nullable P2PInfoRecorder recorder,
                       @Nullable NEResultObserver<CommonResult<Void>> observer) {
        ALog.d(TAG, new ParameterMap("accept")
                .append("recorder", recorder)
                .toValue()
        );

        // accept uses the recorder-only conversion, with no reason code or extra info. cancel and
        // reject use the three-argument form instead.
        InviteParamBuilder param = TypeConvertor.toInviteParamBuilder(recorder);
        accept(param, observer);
    }

    /**
     * 信令accept:接受邀请，若对方已经加入信道，该操作将导致双方音视频处于通话状态，若对方离线，可以使用后续的 join信令加入信道，与对方会话
     *
     * @param paramBuilder 邀请参数构造器
     * @param observer     信令accept接口回调，接受邀请结果
     */
    static void accept(@Nullable InviteParamBuilder paramBuilder,
                       @Nullable NEResultObserver<CommonResult<Void>> observer) {
        ALog.d(TAG, new ParameterMap("accept")
                .append("paramBuilder", paramBuilder)
                .toValue()
        );

        // Null builder: the observer gets code 140002 synchronously.
        if (paramBuilder == null) {
            ALog.w(TAG, "signal accept error: parm is null.");
            if (observer != null) {
                observer.onResult(new CommonResult<>(
                        140002,
                        "signal accept error: parm is null."
                ));
            }
            return;
        }

        // A true return from toAccept means acceptInvite is never called.
        if (extraHandler != null && extraHandler.toAccept(paramBuilder, observer)) {
            ALog.w(TAG, "accept: extraHandler toAccept.");
            return;
        }

        // acceptInvite uses the same InviteParamBuilder type as invite, cancel and reject. Which
        // SDK method receives the builder decides what the request does.
        NIMClient.getService(SignallingService.class)
                .acceptInvite(paramBuilder)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable throwable) {
                        ALog.d(TAG, new ParameterMap("acceptResult")
                                .append("code", code)
                                .append("result", result)
                                .append("throwable", throwable)
                                .toValue()
                        );
                        if (observer != null) {
                            observer.onResult(new CommonResult<>(
                                    code,
                                    "signal accept.",
                                    throwable,
                                    result
                            ));
                        }
                    }
                });
    }

    /**
     * 信令cancel:若主动向对方发起邀请，在对方没有接受之前，可以通过当前接口取消此次邀请，取消邀请之后，原邀请信息将作废
     *
     * @param recorder  p2p通话信息记录者
     * @param reasonCode 取消通话原因
     * @param extraInfo 取消通话附加信息
     * @param observer  信令cancel接口回调，取消邀请结果
     */
    static void cancel(@Nullable P2PInfoRecorder recorder,
                       int reasonCode,
                       @Nullable String extraInfo,
                       @Nullable NEResultObserver<CommonResult<Void>> observer) {
        ALog.d(TAG, new ParameterMap("cancel")
                .append("extraInfo", extraInfo)
                .append("recorder", recorder)
                .toValue()
        );

        // reasonCode and extraInfo are folded into the builder at this point. cancel and reject
        // share this exact conversion and differ only in the SDK method called later.
        InviteParamBuilder param =
                TypeConvertor.toInviteParamBuilder(
                        recorder,
                        reasonCode,
                        extraInfo
                );
        cancel(param, observer);
    }

    /**
     * 信令cancel:若主动向对方发起邀请，在对方没有接受之前，可以通过当前接口取消此次邀请，取消邀请之后，原邀请信息将作废
     *
     * @param paramBuilder 邀请参数构造器
     * @param observer     信令cancel接口回调，取消邀请结果
     */
    static void cancel(@Nullable InviteParamBuilder paramBuilder,
                       @Nullable NEResultObserver<CommonResult<Void>> observer) {
        ALog.d(TAG, new ParameterMap("cancel")
                .append("paramBuilder", paramBuilder)
                .toValue()
        );
        // Null builder: the observer gets code 140003 synchronously, and the invitation is not
        // cancelled.
        if (paramBuilder == null) {
            ALog.w(TAG, "signal cancel error: parm is null.");
            if (observer != null) {
                observer.onResult(new CommonResult<>(
                        140003,
                        "signal cancel error: parm is null."
                ));
            }
            return;
        }

        // A true return from toCancel means cancelInvite is not issued.
        if (extraHandler != null && extraHandler.toCancel(paramBuilder, observer)) {
            ALog.w(TAG, "cancel: extraHandler toCancel.");
            return;
        }

        // cancelInvite receives the builder that already carries the reason code and extra info
        // from the recorder overload.
        NIMClient.getService(SignallingService.class)
                .cancelInvite(paramBuilder)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable throwable) {
                        ALog.d(TAG, new ParameterMap("cancelResult")
                                .append("code", code)
                                .append("result", result)
                                .append("throwable", throwable)
                                .toValue()
                        );
                        if (observer != null) {
                            observer.onResult(new CommonResult<>(
                                    code,
                                    "signal cancel.",
                                    throwable,
                                    result
                            ));
                        }
                    }
                });
    }

    /**
     * 信令reject:拒绝邀请，邀请发起者收到对端拒绝通知，邀请发起者将收到该拒绝结果，该邀请将为无效邀请
     *
     * @param recorder  p2p通话信息记录者
     * @param reasonCode 拒绝通话原因
     * @param extraInfo 拒绝通话附加信息
     * @param observer  信令reject接口回调，拒绝邀请结果
     */
    static void reject(@Nullable P2PInfoRecorder recorder,
                       int reasonCode,
                       @Nullable String extraInfo,
                       @Nullable NEResultObserver<CommonResult<Void>> observer) {
        ALog.d(TAG, new ParameterMap("reject")
                .append("reason", reasonCode)
                .append("extraInfo", extraInfo)
                .append("recorder", recorder)
                .toValue()
        );

        // Same conversion as cancel. The reason code and extra info end up in the builder, not in
        // separate SDK arguments.
        InviteParamBuilder param = TypeConvertor.toInviteParamBuilder(
                recorder,
                reasonCode,
                extraInfo
        );

        reject(param, observer);
    }

    /**
     * 信令reject:拒绝邀请，邀请发起者收到对端拒绝通知，邀请发起者将收到该拒绝结果，该邀请将为无效邀请
     *
     * @param paramBuilder 邀请参数构造器
     * @param observer     信令reject接口回调，拒绝邀请结果
     */
    static void reject(@Nullable InviteParamBuilder paramBuilder,
                       @Nullable NEResultObserver<CommonResult<Void>> observer) {

        // Null builder: the observer gets code 140004 synchronously. No entry log is written
        // before this check, unlike the other parameter-based overloads.
        if (paramBuilder == null) {
            ALog.w(TAG, "signal reject error: parm is null.");
            if (observer != null) {
                observer.onResult(new CommonResult<>(
                        140004,
                        "signal reject error: parm is null."
                ));
            }
            return;
        }

        // A true return from toReject skips rejectInvite.
        if (extraHandler != null && extraHandler.toReject(paramBuilder, observer)) {
            ALog.w(TAG, "reject: extraHandler toReject.");
            return;
        }

        // rejectInvite sends the builder as is. Like the other Void operations, only the code and
        // throwable carry the outcome.
        NIMClient.getService(SignallingService.class)
                .rejectInvite(paramBuilder)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable throwable) {
                        ALog.d(TAG, new ParameterMap("rejectResult")
                                .append("code", code)
                                .append("result", result)
                                .append("throwable", throwable)
                                .toValue()
                        );
                        if (observer != null) {
                            observer.onResult(new CommonResult<>(
                                    code,
                                    "signal reject.",
                                    throwable,
                                    result
                            ));
                        }
                    }
                });
    }

    /**
     * 信令close:关闭信道，需要具备channel的控制权限
     *
     * @param recorder  p2p通话信息记录者
     * @param extraInfo 关闭通话信息
     * @param observer  信令close接口回调，关闭信道结果
     */
    static void close(@Nullable P2PInfoRecorder recorder,
                      @Nullable String extraInfo,
                      @Nullable NEResultObserver<CommonResult<Void>> observer) {

        ALog.d(TAG, new ParameterMap("close")
                .append("recorder", recorder)
                .append("extraInfo", extraInfo)
                .toValue()
        );

        // Builds a CloseParam from the recorder and extra info. A null result is answered by the
        // delegate with code 140005.
        CloseParam param = TypeConvertor.toCloseParam(
                recorder,
                extraInfo
        );
        close(param, observer);
    }

    /**
     * 信令close:关闭信道，需要具备channel的控制权限
     *
     * @param param    操作信令close接口所需要的参数
     * @param observer 信令close接口回调，关闭信道结果
     */
    static void close(@Nullable CloseParam param,
                      @Nullable NEResultObserver<CommonResult<Void>> observer) {
        ALog.d(TAG, new ParameterMap("close").append("param", param).toValue());
        // Null parameter: the observer gets code 140005 synchronously, and the channel stays open.
        if (param == null) {
            ALog.w(TAG, "signal close error: param is null.");
            if (observer != null) {
                observer.onResult(new CommonResult<>(
                        140005,
                        "signal close error: param is null."
                ));
            }
            return;
        }

        // A true return from toClose stops the SDK close here.
        if (extraHandler != null && extraHandler.toClose(param, observer)) {
            ALog.w(TAG, "close: extraHandler toClose.");
            return;
        }

        // channelId, enableOffline and extraInfo are passed positionally to the SDK close, with
        // the same argument layout as leave.
        NIMClient.getService(SignallingService.class)
                .close(param.channelId,
                        param.enableOffline,
                        param.extraInfo
                )
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable throwable) {
                        ALog.d(TAG, new ParameterMap("closeResult")
                                .append("code", code)
                                .append("result", result)
                                .append("throwable", throwable)
                                .toValue()
                        );
                        if (observer != null) {
                            observer.onResult(new CommonResult<>(
                                    code,
                                    "signal close.",
                                    throwable,
                                    result
                            ));
                        }
                    }
                });
    }

    /**
     * 信令control:信道内消息，用于呼叫，接受，挂断者之间的交互消息
     *
     * @param recorder    p2p通话信息记录者
     * @param controlInfo 需要发送的控制信息
     * @param observer    信令control操作结果
     */
    static void control(@Nullable P2PInfoRecorder recorder,
                        @NonNull P2PControlInfo controlInfo,
                        @Nullable NEResultObserver<CommonResult<Void>> observer) {
        ALog.d(TAG, new ParameterMap("control")
                .append("recorder", recorder)
                .append("controlInfo", controlInfo)
                .toValue()
        );

        // controlInfo must be non-null because its cid, type and state are read here, before any
        // null check runs. ChannelType.retrieveType turns the stored int type into the SDK channel
        // type.
        ControlParam param = TypeConvertor.toControlParam(
                recorder,
                controlInfo.getCid(),
                ChannelType.retrieveType(controlInfo.getType()),
                controlInfo.getState()
        );
        control(param, observer);
    }

    /**
     * 信令control:信道内消息，用于呼叫，接受，挂断者之间的交互消息
     *
     * @param param    发送控制信息需要的参数
     * @param observer 信令control操作结果
     */
    static void control(@Nullable ControlParam param,
                        @Nullable NEResultObserver<CommonResult<Void>> observer) {
        ALog.d(TAG, new ParameterMap("control").append("param", param).toValue());
        // Null parameter: the observer gets code 140006 synchronously, and no control message is
        // sent.
        if (param == null) {
            ALog.w(TAG, "signal control error: parm is null.");
            if (observer != null) {
                observer.onResult(new CommonResult<>(
                        140006,
                        "signal control error: parm is null."
                ));
            }
            return;
        }

        // A true return from toControl means the control data is not sent through the SDK.
        if (extraHandler != null && extraHandler.toControl(param, observer)) {
            ALog.w(TAG, "control: extraHandler toControl.");
            return;
        }

        // Sends controlData within channelId, addressed to the single account in otherUserAccId.
        NIMClient.getService(SignallingService.class)
                .sendControl(param.channelId,
                        param.otherUserAccId,
                        param.controlData
                )
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable throwable) {
                        ALog.d(TAG, new ParameterMap("controlResult")
                                .append("code", code)
                                .append("result", result)
                                .append("throwable", throwable)
                                .toValue()
                        );
                        if (observer != null) {
                            observer.onResult(new CommonResult<>(
                                    code,
                                    "signal control.",
                                    throwable,
                                    result
                            ));
                        }
                    }
                });
    }
}

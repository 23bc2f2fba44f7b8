package com.netease.yunxin.kit.call.group;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.yunxin.kit.call.NEResultObserver;
import com.netease.yunxin.kit.call.group.internal.NEGroupCallImpl;
import com.netease.yunxin.kit.call.group.param.GroupAcceptParam;
import com.netease.yunxin.kit.call.group.param.GroupCallParam;
import com.netease.yunxin.kit.call.group.param.GroupConfigParam;
import com.netease.yunxin.kit.call.group.param.GroupHangupParam;
import com.netease.yunxin.kit.call.group.param.GroupInviteParam;
import com.netease.yunxin.kit.call.group.param.GroupJoinParam;
import com.netease.yunxin.kit.call.group.param.GroupQueryCallInfoParam;
import com.netease.yunxin.kit.call.group.param.GroupQueryMembersParam;
import com.netease.yunxin.kit.call.group.result.GroupAcceptResult;
import com.netease.yunxin.kit.call.group.result.GroupCallResult;
import com.netease.yunxin.kit.call.group.result.GroupHangupResult;
import com.netease.yunxin.kit.call.group.result.GroupInviteResult;
import com.netease.yunxin.kit.call.group.result.GroupJoinResult;
import com.netease.yunxin.kit.call.group.result.GroupQueryCallInfoResult;
import com.netease.yunxin.kit.call.group.result.GroupQueryMembersResult;

/**
 * 群呼模块
 * 该类是voip群呼sdk的单例模式对外接口类，主要包含本地群呼sdk初始化，设置变更监听等操作能力
 */
public abstract class NEGroupCall {

    /**
     * Every caller shares one NEGroupCallImpl, created lazily and thread-safely by the holder
     * class on the first call.
     */
    public static NEGroupCall instance() {
        return Holder.INSTANCE;
    }

    /**
     * The lint suppression allows a static field holding the implementation; the instance lives
     * for the whole process and is never replaced.
     */
    private static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static final NEGroupCallImpl INSTANCE = new NEGroupCallImpl();
    }


    /**
     * 预初始化，在用户登录云信后，调用init之前，应该先调用此方法。避免丢失在线推送自定义消息。
     */
    public abstract void preInit();


    /**
     * 初始化。请在用户登录后调用此方法
     *
     * @param configParam 配置信息
     */
    public abstract void init(@NonNull GroupConfigParam configParam);


    /**
     * 释放。请在退出登录后调用此方法
     */
    public abstract void release();

    /**
     * 配置推送提供者。由于默认推送下发未必能满足各种场景，这里可以对群呼推送信息进行自定义。
     * 如果不需要特殊定制，则无需调用此方法
     *
     * @param provider 推送配置提供者
     */
    public abstract void setPushConfigProviderForGroup(PushConfigProviderForGroup provider);


    /**
     * 获取当前通话信息。 当前没有通话或通话已释放返回空
     */
    @Nullable
    public abstract NEGroupCallInfo currentGroupCallInfo();


    /**
     * 发起群呼。
     * 请确保自定只有sdk未收到来电、没有正在进行中的通话、sdk已初始化、且被叫用户和群成员关系正常情况才可调用此接口
     *
     * @param param    群呼参数
     * @param callback 回调
     */
    public abstract void groupCall(@NonNull GroupCallParam param, @Nullable NEResultObserver<GroupCallResult> callback);


    /**
     * 追加邀请。
     * 请确保自定通话中，被叫用户和群成员关系正常情况才可调用此接口
     *
     * @param param    追加邀请参数
     * @param callback 回调
     */
    public abstract void groupInvite(@NonNull GroupInviteParam param, @Nullable NEResultObserver<GroupInviteResult> callback);

    /**
     * 接受邀请
     * 请确保自定有来电，且群成员关系正常情况才可调用此接口
     *
     * @param param    接受邀请参数
     * @param callback 回调
     */
    public abstract void groupAccept(@NonNull GroupAcceptParam param, @Nullable NEResultObserver<GroupAcceptResult> callback);

    /**
     * 通话挂断
     * 请确保自定有来电或者在通话中才可调用此接口
     *
     * @param param    通话挂断参数
     * @param callback 回调
     */
    public abstract void groupHangup(@NonNull GroupHangupParam param, @Nullable NEResultObserver<GroupHangupResult> callback);


    /**
     * 加入群通话
     * 请确保被叫方已经接听才可调用此接口
     *
     * @param param    加入群通话参数
     * @param callback 回调
     */
    public abstract void groupJoin(GroupJoinParam param, NEResultObserver<GroupJoinResult> callback);


    /**
     * 查询通话信息
     * 当自定义群通话信息或者在重连云信后调用此方法，可以无感知进行状态恢复
     *
     * @param param    查询通话信息参数
     * @param callback 回调
     */
    public abstract void groupQueryCallInfo(GroupQueryCallInfoParam param, NEResultObserver<GroupQueryCallInfoResult> callback);


    /**
     * 查询通话成员信息
     *
     * @param param    查询通话成员信息参数
     * @param callback 回调
     */
    public abstract void groupQueryMembers(GroupQueryMembersParam param, NEResultObserver<GroupQueryMembersResult> callback);


    /**
     * 是否是本kit内部自定义的消息
     * 在使用云信SDK时，如果客户需要自行维护云信自定义推送信息，则需要从自定义推送信息入口过滤掉群呼台内部自定义的消息，通过这个方法可以进行快速区分。
     *
     * @param notification 收到的自定义通知
     */
    public abstract boolean ifMsgFromKit(CustomNotification notification);


    /**
     * 设置群来电监听器
     *
     * @param receiver 来电接口实现类
     * @param enable   是否进行监听，true: 监听；false: 取消监听
     */
    public abstract void configGroupIncomingReceiver(NEGroupIncomingCallReceiver receiver, boolean enable);


    /**
     * 设置群通话回调监听
     *
     * @param receiver 通话回调监听实现类
     * @param enable   是否进行监听，true: 监听；false: 取消监听
     */
    public abstract void configGroupActionObserver(NEGroupCallActionObserver receiver, boolean enable);


}

/*
 * Keeps every piece of state for one peer-to-peer call: the four call-state objects, the
 * configuration, RTC and IM channel details, both users, the call id, the caller flag and an
 * account-to-RTC-uid map. Each state object is built with this recorder, and the constructor
 * starts in the idle state. During a call, batchUpdateRtcUid fills the map and the users' uids,
 * and getRtcUid, getAccId and canOperate read from it and from the current state. reset() clears
 * only per-call data and releases the current state unless it is locked. destroy() also clears the
 * current user and the configuration, and cloneNew() copies everything into a fresh recorder.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import android.text.TextUtils;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;
import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.AccId2RtcUidMap;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.state.CallOutState;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.state.CallState;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.state.DialogState;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.state.IdleState;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.state.InvitedState;
import com.netease.yunxin.nertc.nertcvideocall.utils.InfoFilterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * call参数、状态信息记录单元类
 */
public final class P2PInfoRecorder {

    private static final String TAG = "P2PInfoRecorder";

    /**
     * 30 * 1000L is 30000 ms; the L suffix makes the product a long. ConfigInfo.reset restores
     * timeout to this value.
     */
    private static final long DEFAULT_TIME_OUT = 30 * 1000L;

    /**
     * call 操作处于空闲状态，对应点对点通话中的 IdleState
     * 该类的状态为私有，对外部来说，isBusy=false
     */
    private final IdleState idleState = new IdleState(this);

    /**
     * call 操作处于呼出状态，对应点对点通话过程中的CallOutState
     * 该类的状态为私有，对外部来说，isBusy=true
     */
    private final CallOutState calloutState = new CallOutState(this);

    /**
     * call 操作处于被呼状态，对应点对点通话过程中的InvitedState
     * 该类的状态为私有，对外部来说，isBusy=true
     */
    private final InvitedState invitedState = new InvitedState(this);

    /**
     * call 操作处于通话状态，对应点对点通话中的 DialogState
     * 该类的状态为私有，对外部来说，isBusy=true
     */
    private final DialogState dialogState = new DialogState(this);

    public final String version = NECallEngineImpl.CURRENT_VERSION;

    /**
     * 状态锁， lockedState=true 的时候，reset 时不释放当前状态
     */
    private volatile boolean lockedState = false;

    /**
     * call信息表
     */
    final AccId2RtcUidMap memberInfoMap = new AccId2RtcUidMap();

    /**
     * rtcUid stays 0 until batchUpdateRtcUid sees a member whose account id equals accId, and it
     * returns to 0 on reset.
     */
    static class UserInfo {

        /**
         * imAccId的缓存，防止token过期时，获取不到后续需要的信息
         */
        String accId;

        /**
         * 本地rtcUid
         */
        long rtcUid = 0;

        /**
         * The recorder's reset() calls this only for otherUser; currentUser is cleared only in
         * destroy(), so the local accId and uid survive from one call to the next.
         */
        private void reset() {
            this.accId = null;
            this.rtcUid = 0;
        }

        /**
         * Copies field by field from old into this instance; cloneNew uses it to fill the fresh
         * recorder.
         */
        void updateForNew(UserInfo old) {
            this.rtcUid = old.rtcUid;
            this.accId = old.accId;
        }

        @Override
        public String toString() {
            return "UserInfo{" +
                    "accId='" + accId + '\'' +
                    ", rtcUid=" + rtcUid +
                    '}';
        }
    }

    /**
     * 对方信息
     */
    final UserInfo otherUser;

    /**
     * 自己信息
     */
    final UserInfo currentUser;

    /**
     * 配置信息，collect的时候，需要对字段信息的敏感性进行判断
     */
    static class ConfigInfo {

        /**
         * 发起端 是否升级为视频：呼叫过程中升级为视频
         */
        boolean audio2Video = false;

        /**
         * 需要转为音频通话情况:本地主动升级为音频
         * 1、 状态使用为视频CallState状态时
         * 2、 视频转为音频
         */
        boolean video2Audio = false;

        /**
         * 被叫方在完成accept操作的时候，是否默认加入RTC频道。
         * 由于IM的sdk策略是对局域网多端情况下，Am accept会默认帮被叫端执行accept逻辑，
         * 为了便于上层定制化流程，默认在调用am accept 和 am join 方法后，加入rtc，默认配置表示
         * 不自动加入rtc，需手动调用join Rtc 方法
         */
        boolean enableAutoJoinWhenCalled = false;

        /**
         * 主叫方在call成功后，是否默认加入RTC频道。
         */
        boolean enableJoinRtcWhenCall = false;

        /**
         * 是否接收被叫上线信号
         */
        boolean enableSignalOffline = true;

        /**
         * 超时时间，默认30s
         */
        long timeout = DEFAULT_TIME_OUT;

        /**
         * 当前初始化的rtc模式：本地由于有重建操作，所以需要记录此字段信息
         */
        int initRtcMode = 1;

        /**
         * 是否使用rtc fast call，默认true
         */
        boolean enableRtcFastCall = true;

        /**
         * Restores the same defaults the field initializers set. Only destroy() calls it, so
         * configuration such as timeout or enableRtcFastCall carries over across the per-call
         * reset().
         */
        private void reset() {
            audio2Video = false;
            video2Audio = false;
            enableAutoJoinWhenCalled = false;
            enableJoinRtcWhenCall = false;
            enableSignalOffline = true;
            timeout = DEFAULT_TIME_OUT;
            initRtcMode = 1;
            enableRtcFastCall = true;
        }

        /**
         * Plain field assignment, so the clone starts with the source's configuration values,
         * including any changed timeout.
         */
        void updateForNew(ConfigInfo old) {
            this.audio2Video = old.audio2Video;
            this.video2Audio = old.video2Audio;
            this.enableAutoJoinWhenCalled = old.enableAutoJoinWhenCalled;
            this.enableJoinRtcWhenCall = old.enableJoinRtcWhenCall;
            this.enableSignalOffline = old.enableSignalOffline;
            this.timeout = old.timeout;
            this.initRtcMode = old.initRtcMode;
            this.enableRtcFastCall = old.enableRtcFastCall;
        }

        @Override
        public String toString() {
            return "ConfigInfo{" +
                    "audio2Video=" + audio2Video +
                    ", video2Audio=" + video2Audio +
                    ", enableAutoJoinWhenCalled=" + enableAutoJoinWhenCalled +
                    ", enableJoinRtcWhenCall=" + enableJoinRtcWhenCall +
                    ", enableSignalOffline=" + enableSignalOffline +
                    ", timeout=" + timeout +
                    ", initRtcMode=" + initRtcMode +
                    ", enableRtcFastCall=" + enableRtcFastCall +
                    '}';
        }
    }

    final ConfigInfo configInfo;

    /**
     * rtc相关
     */
    static class RtcInfo {

        /**
         * rtc 频道名称，这里与IM呼叫频道名称没有关系，在被叫 invite 阶段，IM提供了 自定义EXTRA 字段设定功能，通过该字段被叫传输主叫
         */
        String channelName;

        /**
         * rtc频道id
         */
        long channelId;

        /**
         * 本地rtc token
         */
        String token;

        /**
         * rtc token 过期时间, 回调给上层
         */
        long tokenTTL;

        /**
         * 请求频道信息参数（用于问题排查）
         */
        String requestForChannelInfo;

        /**
         * 响应频道信息参数（用于问题排查）
         */
        String responseForChannelInfo;

        /**
         * Called on every recorder reset, so the channel, token and diagnostic strings never leak
         * into the next call.
         */
        private void reset() {
            channelId = 0L;
            channelName = null;
            token = null;
            tokenTTL = 0;
            requestForChannelInfo = null;
            responseForChannelInfo = null;
        }

        void updateForNew(RtcInfo old) {
            this.channelName = old.channelName;
            this.channelId = old.channelId;
            this.token = old.token;
            this.tokenTTL = old.tokenTTL;
            this.requestForChannelInfo = old.requestForChannelInfo;
            this.responseForChannelInfo = old.responseForChannelInfo;
        }

        /**
         * The token and the two diagnostic strings go through InfoFilterUtils.subInfo instead of
         * being printed raw. The diagnostic strings pass an extra 0.1 argument; channelName,
         * channelId and tokenTTL are printed as they are.
         */
        @Override
        public String toString() {
            return "RtcInfo{" +
                    "channelName='" + channelName + '\'' +
                    ", channelId='" + channelId + '\'' +
                    ", token='" + InfoFilterUtils.subInfo(token) + '\'' +
                    ", tokenTTL=" + tokenTTL +
                    ", requestForChannelInfo='" + InfoFilterUtils
                    .subInfo(requestForChannelInfo, 0.1) + '\'' +
                    ", responseForChannelInfo='" + InfoFilterUtils
                    .subInfo(responseForChannelInfo, 0.1) + '\'' +
                    '}';
        }
    }

    final RtcInfo rtcInfo;

    /**
     * im相关
     */
    static class IMInfo {

        /**
         * IM 呼叫的 频道名称
         */
        String channelId;

        /**
         * create接口回来的 频道信息
         */
        String channelName;

        /**
         * im 额外信息，通常是被叫定义，主叫需要与被叫保持一致
         */
        String extraInfo;

        /**
         * im传入的请求id，进行本地唯一性标记
         */
        String requestId;

        /**
         * ChannelFullInfo 的globalExtraCopy. IM 预留的额外信息，im会与被叫共享
         */
        String globalExtraCopy = null;

        /**
         * im 主叫邀请的频道类型
         */
        ChannelType channelType;

        /***
         * create接口返回的频道信息
         */
        ChannelFullInfo fullInfo;

        /**
         * Called on every recorder reset, so the IM channel, request id, extras and fullInfo all
         * start empty for the next call.
         */
        private void reset() {
            this.channelId = null;
            this.channelName = null;
            this.extraInfo = null;
            this.requestId = null;
            this.globalExtraCopy = null;
            this.channelType = null;
            this.fullInfo = null;
        }

        /**
         * fullInfo and channelType are reference assignments, so the clone and the source share
         * the same ChannelFullInfo object.
         */
        void updateForNew(IMInfo old) {
            this.channelId = old.channelId;
            this.channelName = old.channelName;
            this.extraInfo = old.extraInfo;
            this.requestId = old.requestId;
            this.globalExtraCopy = old.globalExtraCopy;
            this.channelType = old.channelType;
            this.fullInfo = old.fullInfo;
        }

        @Override
        public String toString() {
            return "IMInfo{" +
                    "channelId='" + channelId + '\'' +
                    ", channelName='" + channelName + '\'' +
                    ", extraInfo='" + extraInfo + '\'' +
                    ", requestId='" + requestId + '\'' +
                    ", globalExtraCopy='" + globalExtraCopy + '\'' +
                    ", channelType=" + channelType +
                    ", fullInfo=" + fullInfo +
                    '}';
        }
    }

    final IMInfo imInfo;

    /**
     * 本地记录的appKey，作为初始信息需要记录，但收集的时候需要对字段内容敏感性进行判断
     */
    String appKey;

    /**
     * im 呼叫的唯一id，贯穿整个call操作流程
     */
    String callId;

    /**
     * 是否时主叫，通过静态区和动态区解决该问题：
     * 1、静态区：定义callId，父类解析后，如果callId==null，则判定为当前设备主叫
     * 2、动态区：动态记录主叫和被叫，主要针对im在主叫时，自己领取了自己的 下线信号，根据静态区解析的callId=null，也需要动态的逻辑控制
     */
    boolean isCaller;

    /**
     * im call 当前的操作状态记录信息，默认为IDLE状态。
     * 1、内部所有状态逻辑均是基于此进行流程转化的
     * 2、该字段可以在collect时可以做为重要信息，用来定位问题
     */
    CallState currentState;

    /**
     * Field initializers run before this body, so the four state objects already exist and
     * getIdleState() returns a non-null state here.
     */
    public P2PInfoRecorder() {
        configInfo = new ConfigInfo();
        rtcInfo = new RtcInfo();
        imInfo = new IMInfo();
        currentUser = new UserInfo();
        otherUser = new UserInfo();
        currentState = getIdleState();
    }

    public String currentUserAccId() {
        return currentUser.accId;
    }

    public long currentUserRtcUid() {
        return currentUser.rtcUid;
    }

    public String otherUserAccId() {
        return otherUser.accId;
    }

    public long otherUserRtcUid() {
        return otherUser.rtcUid;
    }

    public boolean isCaller() {
        return isCaller;
    }

    public String getCallId() {
        return callId;
    }

    public CallState getCurrentState() {
        return currentState;
    }

    public final IdleState getIdleState() {
        return idleState;
    }

    public final CallOutState getCallOutState() {
        return calloutState;
    }

    public final InvitedState getInvitedState() {
        return invitedState;
    }

    public final DialogState getDialogState() {
        return dialogState;
    }

    public boolean isEnableAutoJoinWhenCalled() {
        return configInfo.enableAutoJoinWhenCalled;
    }

    public boolean isEnableJoinRtcWhenCall() {
        return configInfo.enableJoinRtcWhenCall;
    }

    /**
     * Logs the API call with its argument before changing the value; destroy() sets it back to
     * true.
     */
    public void enableRtcFastCall(boolean enable) {
        ALog.dApi(TAG, new ParameterMap("enableRtcFastCall").append("enable", enable));
        this.configInfo.enableRtcFastCall = enable;
    }

    public int initRtcMode() {
        return configInfo.initRtcMode;
    }

    /**
     * 设置当前的call操作状态记录信息
     *
     * @param state 当前的call操作状态记录信息
     */
    public void setCurrentState(CallState state) {
        // state.getStatus() is read before the assignment, so a null state throws here and leaves
        // currentState unchanged. The lock flag is not touched, so a state set while locked is
        // still kept by reset().
        ALog.dApi(TAG, new ParameterMap("setCurrentState").append("currentState", state.getStatus()));
        this.currentState = state;
    }

    /**
     * 加锁设置当前的call操作状态记录信息
     *
     * @param state 当前的call操作状态记录信息
     */
    public synchronized void lockCurrentState(CallState state) {
        // The flag is set before the state, so a reset() that reads the volatile flag after this
        // point will not release the new state.
        ALog.dApi(TAG, new ParameterMap("lockCurrentState").append("state", state.getStatus()));
        lockedState = true;
        this.currentState = state;
    }

    /**
     * 解锁设置当前的call操作状态记录信息
     *
     * @param state 当前的call操作状态记录信息
     */
    public synchronized void unlockCurrentState(CallState state) {
        ALog.dApi(TAG, new ParameterMap("unlockCurrentState").append("state", state.getStatus()));
        // Once the flag is cleared, the next reset() calls release() on whatever state is current
        // at that moment.
        lockedState = false;
        this.currentState = state;
    }

    /**
     * 获取rtc Token
     *
     * @return rtc token
     */
    public String getRtcToken() {
        return rtcInfo.token;
    }

    /**
     * 批量新增、更新rtcUid  <br>
     * 1、此方法与下面方法的使用 必须是先 batchUpdate后，才能使用。否则拿不到值
     */
    void batchUpdateRtcUid(List<MemberInfo> memberInfoList) {
        // A null list leaves the map and both users unchanged.
        if (memberInfoList == null) {
            return;
        }

        // The loop walks a snapshot, so later changes to the caller's list do not affect it. If an
        // exception is thrown, it is logged and the loop stops, so members after the failing one
        // are not recorded.
        ArrayList<MemberInfo> safeCopy = new ArrayList<>(memberInfoList);
        try {
            for (MemberInfo memberInfo : safeCopy) {
                if (memberInfo == null) {
                    continue;
                }
                String accountId = memberInfo.getAccountId();
                // Every member is recorded, including those that match neither user, so getRtcUid
                // and getAccId can still resolve them.
                memberInfoMap.record(accountId, memberInfo.getUid());

                // The current user is checked first and matched members skip the other-user check.
                // TextUtils.equals treats two nulls as equal. Example: with current A and other B,
                // the members (A,101) and (B,202) give currentUser.rtcUid=101 and
                // otherUser.rtcUid=202.
                if (TextUtils.equals(accountId, currentUser.accId)) {
                    this.currentUser.rtcUid = memberInfo.getUid();
                    continue;
                }

                if (TextUtils.equals(accountId, otherUser.accId)) {
                    this.otherUser.rtcUid = memberInfo.getUid();
                }
            }
        } catch (Exception e) {
            ALog.e(TAG, "batchUpdateRtcUid", e);
        }
    }

    /**
     * 通过im的accId获取rtc uid，如果转化失败，则返回缓存的value
     *
     * @return rtc uid
     */
    long getRtcUid(String accId, boolean useCache) {
        // Reads only from memberInfoMap, which reset() clears. Lookups made before
        // batchUpdateRtcUid in the current call see nothing from that call.
        return memberInfoMap.getRtcUid(accId, useCache);
    }

    /**
     * 通过rtc uid返回im的accId id，如果转化失败，则返回缓存的value
     *
     * @return im accId
     */
    String getAccId(long rtcUserId, boolean useCache) {
        // Reverse lookup in the same map, so it has the same ordering rule as getRtcUid.
        return memberInfoMap.getAccId(rtcUserId, useCache);
    }

    /**
     * 获取错误码，返回 0 表示允许操作
     */
    int canOperate(int action) {
        // The answer depends on which state object is current, so the same action code can be
        // allowed in one state and refused in another.
        return currentState.errorCode(action);
    }

    /**
     * 表示结束通话（包括 挂断，取消，拒绝，忙线），im call恢复到IDLE状态 <br>
     * 注意：此方法调用时，会影响到 所有保存的引用对象，调用此方法后，需要对使用到的引用对象进行重新获取
     */
    void reset() {
        ALog.d(TAG, "reset");
        // Clears the map first, so any rtcUid or accId lookup after this returns nothing recorded
        // from the finished call.
        memberInfoMap.clear();

        this.callId = null;
        this.isCaller = false;

        rtcInfo.reset();
        imInfo.reset();

        // Only the peer is cleared; currentUser and configInfo are kept for the next call.
        otherUser.reset();

        // currentState is not reassigned here; it is only released, and a locked state is left as
        // it is.
        if (!lockedState) {
            currentState.release();
        }
    }

    String imChannelId() {
        return imInfo.channelId;
    }

    ChannelType channelType() {
        return imInfo.channelType;
    }

    /**
     * 清理内部通用数据
     */
    void destroy() {
        // reset() runs first, so the per-call data and state release happen before the local user
        // and the configuration return to their defaults.
        reset();
        currentUser.reset();
        configInfo.reset();
    }

    /**
     * 返回一个新的实例对象
     *
     * @return new P2PInfoRecorder
     */
    P2PInfoRecorder cloneNew() {
        // The new recorder builds its own four state objects, but currentState is then set to the
        // source's object, so the clone's getCurrentState() returns the source's state instance,
        // not one of the clone's own.
        P2PInfoRecorder recorder = new P2PInfoRecorder();
        recorder.appKey = this.appKey;
        recorder.callId = this.callId;
        recorder.isCaller = this.isCaller;
        recorder.currentState = this.currentState;

        recorder.rtcInfo.updateForNew(this.rtcInfo);
        recorder.imInfo.updateForNew(this.imInfo);
        recorder.configInfo.updateForNew(this.configInfo);

        recorder.otherUser.updateForNew(this.otherUser);
        recorder.currentUser.updateForNew(this.currentUser);
        // The lock flag is copied, so a clone of a locked recorder also skips release() on its
        // reset().
        recorder.lockedState = this.lockedState;

        // The account and uid mappings are copied through AccId2RtcUidMap.updateForNew, so lookups
        // on the clone work without another batchUpdateRtcUid.
        recorder.memberInfoMap.updateForNew(this.memberInfoMap);

        return recorder;
    }

    @Override
    public String toString() {
        // The appKey passes through InfoFilterUtils.subInfo; rtcInfo hides its own token through
        // its toString, while callId and the IM fields are printed in full.
        return "P2PInfoRecorder{" +
                ", idleState=" + idleState +
                ", calloutState=" + calloutState +
                ", invitedState=" + invitedState +
                ", dialogState=" + dialogState +
                ", version='" + version + '\'' +
                ", lockedState=" + lockedState +
                ", memberInfoMap=" + memberInfoMap +
                ", otherUser=" + otherUser +
                ", currentUser=" + currentUser +
                ", configInfo=" + configInfo +
                ", rtcInfo=" + rtcInfo +
                ", imInfo=" + imInfo +
                ", appKey='" + InfoFilterUtils.subInfo(appKey) + '\'' +
                ", callId='" + callId + '\'' +
                ", isCaller=" + isCaller +
                ", currentState=" + currentState +
                '}';
    }
}

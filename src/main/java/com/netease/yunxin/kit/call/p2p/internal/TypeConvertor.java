/*
 * Translates the call state kept in a P2PInfoRecorder into parameter objects for the signalling
 * and call layers, and into the public NECallInfo, NEInviteInfo and push configuration types. Most
 * converters check the recorder and the ids they need one by one, log the first one that is
 * missing and return null, so callers must handle a null result. The custom info JSON for outgoing
 * requests is built with P2PCustomInfo or P2PControlInfo and carries the global extra copy. All
 * methods are static, and the class keeps no state beyond its log tag.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import android.text.TextUtils;

import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.CallExParam;
import com.netease.nimlib.sdk.avsignalling.model.JoinAndAcceptParam;
import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;
import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.kit.call.p2p.model.NECallInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallPushConfig;
import com.netease.yunxin.kit.call.p2p.model.NEInviteInfo;
import com.netease.yunxin.kit.call.p2p.model.NERtcInfo;
import com.netease.yunxin.kit.call.p2p.model.NESignalInfo;
import com.netease.yunxin.kit.call.p2p.model.NEUserInfo;
import com.netease.yunxin.nertc.nertcvideocall.bean.CloseParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.ControlParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.InvitedInfo;
import com.netease.yunxin.nertc.nertcvideocall.bean.JoinParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.P2PControlInfo;
import com.netease.yunxin.nertc.nertcvideocall.bean.P2PCustomInfo;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.state.CallState;

import java.util.ArrayList;

final class TypeConvertor {

    private static final String TAG = "TypeConvertor";

    /**
     * Builds the parameters for starting a call. It returns null when the recorder is absent, or
     * when the peer accId, request id or RTC channel name is empty. The recorder check comes first
     * because every later check dereferences it.
     */
    static CallExParam toCallExParam(
            P2PInfoRecorder recorder, SignallingPushConfig pushConfig) {

        if (recorder == null) {
            ALog.e(TAG, "toCallExParam, error recorder is null.");
            return null;
        }

        if (TextUtils.isEmpty(recorder.otherUser.accId)) {
            ALog.e(TAG, "toCallExParam, error otherUser.accId is null.");
            return null;
        }

        if (TextUtils.isEmpty(recorder.imInfo.requestId)) {
            ALog.e(TAG, "toCallExParam, error imInfo.requestId is null.");
            return null;
        }

        if (TextUtils.isEmpty(recorder.rtcInfo.channelName)) {
            ALog.e(TAG, "toCallExParam, error rtcInfo.channelName is null.");
            return null;
        }

        // This custom info also carries callId, the RTC channel name, the IM extraInfo and a fixed
        // callType of 0. The join and accept payloads hold only global extra and version.
        String customInfo = P2PCustomInfo.instance()
                .callId(recorder.callId)
                .channelName(recorder.rtcInfo.channelName)
                .version(NECallEngineImpl.CURRENT_VERSION)
                .extraInfo(recorder.imInfo.extraInfo)
                .callType(0)
                .globalExtra(recorder.imInfo.globalExtraCopy).toJson();

        // The channel type comes from recorder.channelType(). The same global extra copy is sent
        // twice: inside the custom info and as the channel extension.
        return new CallExParam.CallExParamBuilder(recorder.channelType(),
                recorder.otherUser.accId, recorder.imInfo.requestId)
                .withSelfUid(recorder.currentUserRtcUid())
                .withPushConfig(pushConfig)
                .withOfflineEnable(recorder.configInfo.enableSignalOffline)
                .withNertcChannelName(recorder.rtcInfo.channelName)
                .withCustomInfo(customInfo)
                .withChannelExt(recorder.imInfo.globalExtraCopy)
                .withNertcJoinRoomQueryParamMap(recorder.rtcInfo.requestForChannelInfo)
                .build();
    }

    /**
     * Builds an InvitedInfo from recorder data plus the callType, groupId and extraInfo given by
     * the caller. The invitee list is always a new empty list.
     */
    static InvitedInfo toInviteInfo(P2PInfoRecorder recorder, int callType, String groupId, String extraInfo) {

        ALog.d(TAG, new ParameterMap("toInviteInfo")
                .append("recorder", recorder)
                .append("callType", callType)
                .append("groupId", groupId)
                .append("extra", extraInfo)
                .toValue());

        // channelType is the IM channel type value, 0 when unset. It is separate from the callType
        // argument, which is passed through unchanged.
        int channelType = 0;
        if (recorder.imInfo.channelType != null) {
            channelType = recorder.imInfo.channelType.getValue();
        }
        // The from account is the current user when acting as caller, otherwise the peer; the to
        // account is the other one.
        String from = recorder.isCaller ? recorder.currentUserAccId() : recorder.otherUser.accId;
        String to = recorder.isCaller ? recorder.otherUser.accId : recorder.currentUserAccId();

        return new InvitedInfo(
                from,
                to,
                recorder.imInfo.requestId,
                recorder.imInfo.channelId,
                new ArrayList<>(),
                callType,
                groupId,
                channelType,
                extraInfo,
                NECallEngineImpl.CURRENT_VERSION,
                recorder.rtcInfo.channelName
        );
    }

    /**
     * Builds join parameters from the IM channel id and the current user's RTC uid. Unlike
     * toJoinAndAcceptParam, it does not require an RTC channel name, and it also forwards the
     * token TTL.
     */
    static JoinParam toJoinParam(P2PInfoRecorder recorder) {

        if (recorder == null) {
            ALog.e(TAG, "toJoinParam, error recorder is null.");
            return null;
        }

        if (TextUtils.isEmpty(recorder.imInfo.channelId)) {
            ALog.e(TAG, "toJoinParam, error imInfo.channelId is null.");
            return null;
        }

        if (TextUtils.isEmpty(recorder.otherUser.accId)) {
            ALog.e(TAG, "toJoinParam, error otherUser.accId is null.");
            return null;
        }

        if (TextUtils.isEmpty(recorder.imInfo.requestId)) {
            ALog.e(TAG, "toJoinParam, error imInfo.requestId is null.");
            return null;
        }

        String customInfo = P2PCustomInfo.instance()
                .globalExtra(recorder.imInfo.globalExtraCopy)
                .version(NECallEngineImpl.CURRENT_VERSION)
                .toJson();

        return new JoinParam(
                recorder.imInfo.channelId,
                recorder.currentUserRtcUid(),
                customInfo,
                recorder.configInfo.enableSignalOffline,
                recorder.rtcInfo.channelName,
                recorder.rtcInfo.tokenTTL,
                recorder.rtcInfo.requestForChannelInfo);
    }

    /**
     * Builds a control message addressed to the peer in the IM channel. type is dereferenced for
     * its value, so it must be non-null. cid and state are boxed and handed to P2PControlInfo as
     * given, null included.
     */
    static ControlParam toControlParam(P2PInfoRecorder recorder, Integer cid, ChannelType type, Integer state) {

        if (recorder == null) {
            ALog.e(TAG, "toControlParam, error recorder is null.");
            return null;
        }

        if (TextUtils.isEmpty(recorder.imInfo.channelId)) {
            ALog.e(TAG, "toControlParam, error imInfo.channelId is null.");
            return null;
        }

        if (TextUtils.isEmpty(recorder.otherUser.accId)) {
            ALog.e(TAG, "toControlParam, error otherUser.accId is null.");
            return null;
        }

        if (TextUtils.isEmpty(recorder.imInfo.requestId)) {
            ALog.e(TAG, "toControlParam, error imInfo.requestId is null.");
            return null;
        }

        String extra = P2PControlInfo.instance()
                .cid(cid)
                .type(type.getValue())
                .state(state)
                .globalExtra(recorder.imInfo.globalExtraCopy)
                .toJson();

        return new ControlParam(recorder.imInfo.channelId, recorder.otherUser.accId, extra);
    }

    /**
     * Only the recorder and imInfo.channelId are checked, because closing needs no peer or request
     * id. The channel id actually sent comes from recorder.imChannelId().
     */
    static CloseParam toCloseParam(P2PInfoRecorder recorder, String closeInfo) {

        if (recorder == null) {
            ALog.e(TAG, "toCloseParam, error recorder is null.");
            return null;
        }

        if (TextUtils.isEmpty(recorder.imInfo.channelId)) {
            ALog.e(TAG, "toCloseParam, error imInfo.channelId is null.");
            return null;
        }

        return new CloseParam(
                recorder.imChannelId(),
                closeInfo,
                recorder.configInfo.enableSignalOffline);
    }

    /**
     * Requires the recorder, IM channel id, peer accId, request id and RTC channel name. If any
     * check fails, it logs which one and returns null.
     */
    static JoinAndAcceptParam toJoinAndAcceptParam(P2PInfoRecorder recorder) {

        if (recorder == null) {
            ALog.e(TAG, "toJoinAndAcceptParam, error recorder is null.");
            return null;
        }

        if (TextUtils.isEmpty(recorder.imInfo.channelId)) {
            ALog.e(TAG, "toJoinAndAcceptParam, error imInfo.channelId is null.");
            return null;
        }

        if (TextUtils.isEmpty(recorder.otherUser.accId)) {
            ALog.e(TAG, "toJoinAndAcceptParam, error otherUser.accId is null.");
            return null;
        }

        if (TextUtils.isEmpty(recorder.imInfo.requestId)) {
            ALog.e(TAG, "toJoinAndAcceptParam, error imInfo.requestId is null.");
            return null;
        }

        if (TextUtils.isEmpty(recorder.rtcInfo.channelName)) {
            ALog.e(TAG, "toJoinAndAcceptParam, error rtcInfo.channelName is null.");
            return null;
        }

        String customInfo = P2PCustomInfo.instance()
                .globalExtra(recorder.imInfo.globalExtraCopy)
                .version(NECallEngineImpl.CURRENT_VERSION)
                .toJson();

        return new JoinAndAcceptParam.JoinAndAcceptParamBuilder(
                recorder.imChannelId(),
                recorder.otherUser.accId,
                recorder.imInfo.requestId)
                .withNertcChannelName(recorder.rtcInfo.channelName)
                .withSelfUid(recorder.currentUserRtcUid())
                .withOfflineEnable(recorder.configInfo.enableSignalOffline)
                .withNertcJoinRoomQueryParamMap(recorder.rtcInfo.requestForChannelInfo)
                .withCustomInfo(customInfo)
                .build();
    }

    /**
     * Public entry for a plain invite payload. It passes the current version and leaves the reason
     * code and extraInfo null.
     */
    static InviteParamBuilder toInviteParamBuilder(P2PInfoRecorder recorder) {

        ALog.d(TAG, new ParameterMap("toInviteParamBuilder")
                .append("recorder", recorder)
                .toValue());

        return toInviteParamBuilder(recorder, NECallEngineImpl.CURRENT_VERSION, null, null);
    }

    /**
     * extraInfo ends up in the custom info's extraInfo field, next to the hangup reason code.
     */
    static InviteParamBuilder toInviteParamBuilder(P2PInfoRecorder recorder, int reasonCode, String extraInfo) {

        ALog.d(TAG, new ParameterMap("toInviteParamBuilder")
                .append("recorder", recorder)
                .append("reason", reasonCode)
                .append("extraInfo", extraInfo)
                .toValue());


        // Unlike the one-argument overload, this passes a null version along with the boxed reason
        // code and extraInfo.
        return toInviteParamBuilder(recorder, null, reasonCode, extraInfo);
    }

    /**
     * version, reasonCode and extraInfo may be null; they are handed to P2PCustomInfo as given.
     */
    private static InviteParamBuilder toInviteParamBuilder(P2PInfoRecorder recorder, String version, Integer reasonCode, String extraInfo) {

        // Checks the recorder, IM channel id, peer accId and request id, in that order. The RTC
        // channel name is not needed here.
        if (recorder == null) {
            ALog.e(TAG, "toInviteParamBuilder, error recorder is null.");
            return null;
        }

        if (TextUtils.isEmpty(recorder.imInfo.channelId)) {
            ALog.e(TAG, "toInviteParamBuilder, error imInfo.channelId is null.");
            return null;
        }

        if (TextUtils.isEmpty(recorder.otherUser.accId)) {
            ALog.e(TAG, "toInviteParamBuilder, error otherUser.accId is null.");
            return null;
        }

        if (TextUtils.isEmpty(recorder.imInfo.requestId)) {
            ALog.e(TAG, "toInviteParamBuilder, error imInfo.requestId is null.");
            return null;
        }

        String customInfo = P2PCustomInfo.instance()
                .globalExtra(recorder.imInfo.globalExtraCopy)
                .version(version)
                .extraInfo(extraInfo)
                .hangupReasonCode(reasonCode)
                .toJson();

        // Returns the builder without building it, so callers can add more options first. Offline
        // delivery follows the recorder's enableSignalOffline setting.
        return new InviteParamBuilder(
                recorder.imInfo.channelId,
                recorder.otherUser.accId,
                recorder.imInfo.requestId)
                .offlineEnabled(recorder.configInfo.enableSignalOffline)
                .customInfo(customInfo);
    }

    static NECallInfo toNECallInfo(P2PInfoRecorder recorder) {

        // Never returns null. With no recorder or an idle state, it returns a placeholder with
        // null ids and zero for the numeric fields, so callers can read the object without a null
        // check.
        if (recorder == null || recorder.currentState.getStatus() == CallState.STATE_IDLE) {
            ALog.e(TAG, "toNECallInfo, error recorder is null.");
            return new NECallInfo(
                    null,
                    null,
                    new NEUserInfo(null, 0L),
                    new NEUserInfo(null, 0L),
                    0,
                    new NESignalInfo(null, null, null, null, null),
                    new NERtcInfo(0L, null, null),
                    0);
        }

        NEUserInfo callerInfo;
        NEUserInfo calleeInfo;
        // Roles follow isCaller: as caller, the current user fills callerInfo and the peer fills
        // calleeInfo; otherwise the two are swapped.
        if (recorder.isCaller) {
            callerInfo = new NEUserInfo(recorder.currentUserAccId(), recorder.currentUserRtcUid());
            calleeInfo = new NEUserInfo(recorder.otherUser.accId, recorder.otherUser.rtcUid);
        } else {
            calleeInfo = new NEUserInfo(recorder.currentUserAccId(), recorder.currentUserRtcUid());
            callerInfo = new NEUserInfo(recorder.otherUser.accId, recorder.otherUser.rtcUid);
        }


        // Channel type is 0 when the IM channel type is unset.
        int channelType = 0;
        if (recorder.imInfo.channelType != null) {
            channelType = recorder.imInfo.channelType.getValue();
        }
        NESignalInfo neSignalInfo = new NESignalInfo(
                recorder.imChannelId(),
                recorder.imInfo.requestId,
                recorder.imInfo.channelName,
                recorder.imInfo.extraInfo,
                recorder.imInfo.globalExtraCopy);
        // The RTC info uses the RTC channel id, name and token, which are kept apart from the IM
        // channel values above.
        NERtcInfo neRtcInfo = new NERtcInfo(recorder.rtcInfo.channelId, recorder.rtcInfo.channelName, recorder.rtcInfo.token);

        return new NECallInfo(
                recorder.callId,
                recorder.currentUserAccId(),
                callerInfo,
                calleeInfo,
                channelType,
                neSignalInfo,
                neRtcInfo,
                recorder.getCurrentState().getStatus());
    }

    /**
     * Copies the public push config one field at a time: needPush goes to the builder constructor
     * and the rest go through setters. A null config gives null.
     */
    static SignallingPushConfig toPushConfig(NECallPushConfig pushConfig) {

        if (pushConfig == null) {
            ALog.e(TAG, "toPushConfig, error config is null.");
            return null;
        }

        return new SignallingPushConfig.SignallingPushConfigBuilder(pushConfig.needPush)
                .withPushContent(pushConfig.pushContent)
                .withPushPayload(pushConfig.pushPayload)
                .withPushTitle(pushConfig.pushTitle)
                .withNeedBadge(pushConfig.needBadge)
                .build();
    }

    /**
     * Builds the public invite info from the peer accId, the IM channel type value (0 when unset),
     * the IM extraInfo and the IM channel id.
     */
    static NEInviteInfo toInviteInfo(P2PInfoRecorder recorder) {

        ALog.d(TAG, new ParameterMap("toInviteInfo")
                .append("recorder", recorder)
                .toValue());

        int type = 0;
        if (recorder.imInfo.channelType != null) {
            type = recorder.imInfo.channelType.getValue();
        }

        return new NEInviteInfo(
                recorder.otherUser.accId,
                type,
                recorder.imInfo.extraInfo,
                recorder.imInfo.channelId);
    }

    /**
     * Maps an int call type to a ChannelType and falls back to AUDIO when ChannelType.retrieveType
     * returns null, so the result is never null. For example, an int with no matching type yields
     * AUDIO.
     */
    static ChannelType toChannelType(int callType) {

        ALog.i(TAG, new ParameterMap("convertCallTypeToChannelType")
                .append("callType", callType)
                .toValue());

        ChannelType result = ChannelType.retrieveType(callType);
        if (result == null) {
            result = ChannelType.AUDIO;
        }

        return result;
    }

}

/*
 * Builds a small JSON object holding the call type and record state and sends it as an IM custom
 * notification addressed to the peer's account. Sending is asynchronous and its result is only
 * logged, so callers learn nothing about success or failure.
 */
package com.netease.yunxin.nertc.nertcvideocall.utils;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.yunxin.kit.alog.ALog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the record of a one-to-one call that did not connect (canceled, rejected, timeout, busy)
 * to the peer as an IM custom notification.
 */
public final class CallOrderHelper {

    private static final String TAG = "CallOrderHelper";

    private CallOrderHelper() {
    }

    /**
     * @param callType  呼叫类型
     * @param accId     对端账号
     * @param callState 通话记录状态（NERecordCallStatus）
     */
    public static void sendP2POrder(int callType, String accId, int callState) {
        // A null or empty account is logged and nothing is sent.
        if (TextUtils.isEmpty(accId)) {
            ALog.e(TAG, "sendP2POrder: accId is empty.");
            return;
        }
        String content;
        // For callType 2 and callState 1 the content is a JSON object with callType 2 and
        // callState 1.
        try {
            content = new JSONObject()
                    .put("callType", callType)
                    .put("callState", callState)
                    .toString();
        } catch (JSONException e) {
            // If building the JSON fails the error is logged and nothing is sent.
            ALog.e(TAG, "sendP2POrder", e);
            return;
        }
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(accId);
        notification.setContent(content);
        // Failures are not retried; the result code only goes to the log.
        NIMClient.getService(MsgService.class).sendCustomNotification(notification)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        ALog.i(TAG, "sendP2POrder to " + accId + " result " + code);
                    }
                });
    }
}

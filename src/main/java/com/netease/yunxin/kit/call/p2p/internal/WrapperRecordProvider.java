/*
 * Receives each call record from the engine, may report it through CallOrderHelper, then maps its
 * record status onto one of four CallOrderListener callbacks, with the int call type converted to
 * a ChannelType. The order is sent before the listener null check, so a provider built without a
 * listener still sends orders when enableOrder is on.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.kit.call.p2p.model.NERecord;
import com.netease.yunxin.kit.call.p2p.model.NERecordCallStatus;
import com.netease.yunxin.kit.call.p2p.model.NERecordProvider;
import com.netease.yunxin.nertc.nertcvideocall.model.CallOrderListener;
import com.netease.yunxin.nertc.nertcvideocall.utils.CallOrderHelper;

/**
 * The record provider of the legacy API: sends the call order as DefaultNERecordProvider does when
 * enableOrder is on, then tells the CallOrderListener by the record state.
 */
final class WrapperRecordProvider implements NERecordProvider {
  private static final String TAG = "WrapperRecordProvider";

  private final boolean enableOrder;

  final CallOrderListener callOrderListener;

  WrapperRecordProvider(boolean enableOrder, CallOrderListener callOrderListener) {
    this.enableOrder = enableOrder;
    this.callOrderListener = callOrderListener;
  }

  @Override
  public void onRecordSend(NERecord record) {
    ALog.i(TAG, new ParameterMap("onRecordSend").append("record", record)
        .append("enableOrder", enableOrder).toValue());
    // A null record is still logged above, then dropped with neither an order nor a callback.
    if (record == null) {
      return;
    }
    if (enableOrder) {
      CallOrderHelper.sendP2POrder(record.callType, record.accId, record.callState);
    }
    // A null listener is allowed here; the order, if enabled, has already gone out.
    if (callOrderListener == null) {
      return;
    }
    // retrieveType turns the record's int type into the IM ChannelType; NECallType values equal
    // those numbers, e.g. 2 for video.
    ChannelType type = ChannelType.retrieveType(record.callType);
    switch (record.callState) {
      case NERecordCallStatus.CANCELED:
        callOrderListener.onCanceled(type, record.accId);
        break;
      case NERecordCallStatus.REJECTED:
        callOrderListener.onReject(type, record.accId);
        break;
      case NERecordCallStatus.TIMEOUT:
        callOrderListener.onTimeout(type, record.accId);
        break;
      case NERecordCallStatus.BUSY:
        callOrderListener.onBusy(type, record.accId);
        break;
      // Record states other than these four reach no callback, though the order may already have
      // been sent.
      default:
        break;
    }
  }
}

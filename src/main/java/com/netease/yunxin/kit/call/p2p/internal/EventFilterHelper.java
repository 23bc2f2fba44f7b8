/*
 * Remembers signalling events already seen and reports whether a new event repeats an earlier one
 * of the same type, from the same account, on the same channel; true means the caller can drop it.
 * State is one static list guarded by the class lock through both synchronized methods, and it
 * grows until reset clears it.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import android.text.TextUtils;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.yunxin.kit.alog.ALog;

import java.util.ArrayList;
import java.util.List;

final class EventFilterHelper {
  private static final String TAG = "EventFilterHelper";
  /**
   * Only canFilterSameEvent appends to this list, and no single entry is ever removed.
   */
  private static final List<ChannelCommonEvent> handledIMEventList =
      new ArrayList<ChannelCommonEvent>();

  // 过滤重复IM事件
  static synchronized boolean canFilterSameEvent(ChannelCommonEvent ev) {
    // A null event, or one with null channel info, counts as filterable and is not recorded.
    if (ev == null) {
      ALog.d(TAG, "canFilterSameEvent, event is null. - true");
      return true;
    }
    ChannelBaseInfo baseInfo = ev.getChannelBaseInfo();
    if (baseInfo == null) {
      ALog.d(TAG, "canFilterSameEvent, baseInfo is null. - true");
      return true;
    }
    String account = ev.getFromAccountId();
    String channelId = baseInfo.getChannelId();
    SignallingEventType eventType = ev.getEventType();
    boolean result = false;
    for (ChannelCommonEvent event : handledIMEventList) {
      if (event == null) {
        continue;
      }
      ChannelBaseInfo handledBaseInfo = event.getChannelBaseInfo();
      if (handledBaseInfo == null) {
        continue;
      }
      // This check runs for each stored entry, so JOIN and CONTROL skip all of them, always yield
      // false, and are still appended.
      if (eventType == SignallingEventType.JOIN || eventType == SignallingEventType.CONTROL) {
        continue;
      }
      // Example: an INVITE from a on channel c is stored; a second INVITE from a on c gives true,
      // while one from b gives false.
      if (event.getEventType() == eventType && TextUtils.equals(channelId, handledBaseInfo.getChannelId())
          && TextUtils.equals(account, event.getFromAccountId())) {
        result = true;
        break;
      }
    }
    if (!result) {
      handledIMEventList.add(ev);
    }
    ALog.d(TAG,
        "canFilterSameEvent,  handlingEventType is " + eventType + ".- " + result);
    return result;
  }

  static synchronized void reset() {
    handledIMEventList.clear();
  }
}

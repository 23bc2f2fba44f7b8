// Stand-in for the IM SDK's message observer (custom notifications to this account).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

public interface MsgServiceObserve {
  void observeCustomNotification(Observer<CustomNotification> observer, boolean register);
}

// Stand-in for the IM SDK's signalling observers: events while online, the events kept while
// offline (one list after login), and answers given by another client of the same account.
package com.netease.nimlib.sdk.avsignalling;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.InviteAckEvent;
import java.util.ArrayList;

public interface SignallingServiceObserver {
  void observeOnlineNotification(Observer<ChannelCommonEvent> observer, boolean register);

  void observeOfflineNotification(
      Observer<ArrayList<ChannelCommonEvent>> observer, boolean register);

  void observeOtherClientInviteAckNotification(Observer<InviteAckEvent> observer, boolean register);
}

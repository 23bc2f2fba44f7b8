// Stand-in for the IM SDK's message service: a custom notification goes to the account named by
// its session id.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

public interface MsgService {
  InvocationFuture<Void> sendCustomNotification(CustomNotification notification);
}

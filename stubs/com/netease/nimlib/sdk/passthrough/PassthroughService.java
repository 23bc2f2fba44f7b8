// Stand-in for the IM SDK's passthrough service: hands each proxy request to the group-call
// server stand-in (GroupCallServer).
package com.netease.nimlib.sdk.passthrough;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.passthrough.model.PassthroughProxyData;

public interface PassthroughService {
  InvocationFuture<PassthroughProxyData> httpProxy(PassthroughProxyData data);
}

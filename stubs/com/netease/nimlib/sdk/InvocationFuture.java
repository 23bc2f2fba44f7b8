// Stand-in for the IM SDK's pending request result.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
  void setCallback(RequestCallback<T> callback);
}

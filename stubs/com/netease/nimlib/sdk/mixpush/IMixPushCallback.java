// Stand-in for the IM SDK's push token callback.
package com.netease.nimlib.sdk.mixpush;

public interface IMixPushCallback<T> {
  void onSuccess(T result);

  void onFailed(int code);
}

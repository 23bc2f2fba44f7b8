// Stand-in for the IM SDK's init observer: the init result reaches the observers registered when
// initSDK runs, and each one registered after it.
package com.netease.nimlib.sdk.lifecycle;

import com.netease.nimlib.sdk.Observer;

public interface SdkLifecycleObserver {
  void observeMainProcessInitCompleteResult(Observer<Boolean> observer, boolean register);
}

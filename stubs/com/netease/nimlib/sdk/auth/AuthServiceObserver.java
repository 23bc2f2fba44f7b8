// Stand-in for the IM SDK's online status observer (LOGINED on login, UNLOGIN on logout).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {
  void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}

// Stand-in for the IM SDK's login service: a non-empty account with a non-empty token logs in,
// anything else fails with 302.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
  AbortableFuture<LoginInfo> login(LoginInfo info);

  void logout();
}

// Stand-in for the IM SDK's user directory (names set through NIMClient.putUser).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import java.util.List;

public interface UserService {
  /** Null when the directory does not know account. */
  NimUserInfo getUserInfo(String account);

  /** The known ones among accounts. */
  InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}

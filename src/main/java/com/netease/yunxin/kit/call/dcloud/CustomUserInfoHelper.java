/*
 * Supplies call-screen nicknames by fetching the user's profile from the IM user service, and
 * declines avatar lookups.
 */
package com.netease.yunxin.kit.call.dcloud;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.yunxin.nertc.ui.base.UserInfoHelper;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

class CustomUserInfoHelper implements UserInfoHelper {


  @Override
  public boolean fetchNickname(
      String accId, Function1<? super String, Unit> nicknameCallback) {
    NIMClient.getService(UserService.class)
        .fetchUserInfo(Collections.singletonList(accId))
        .setCallback(
            new RequestCallbackWrapper<List<NimUserInfo>>() {
              @Override
              public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                // Only the first profile is used. A null or empty result, or an empty name, falls
                // back to the account id; for example, a profile with no name shows its accId.
                if (result == null
                    || result.isEmpty()
                    || TextUtils.isEmpty(result.get(0).getName())) {
                  nicknameCallback.invoke(accId);
                } else {
                  nicknameCallback.invoke(result.get(0).getName());
                }
              }
            });
    // Returns true at once, before the asynchronous fetch has called nicknameCallback.
    return true;
  }

  @Override
  public boolean fetchAvatar(
      Context context,
      String accId,
      Function2<? super String, ? super Integer, Unit> callback) {
    // Returns false without ever calling callback.
    return false;
  }
}

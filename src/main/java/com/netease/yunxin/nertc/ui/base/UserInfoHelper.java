package com.netease.yunxin.nertc.ui.base;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Supplies user details to the call screens. Each method returns true when it will call notify
 * (possibly later), false to leave the default (the account for the nickname).
 */
public interface UserInfoHelper {
  /**
   * The call screen sets the shown name to whatever notify passes. notify must run on the main
   * thread, since that updates views.
   */
  boolean fetchNickname(String accId, Function1<? super String, Unit> notify);

  boolean fetchAvatar(
      Context context, String accId, Function2<? super String, ? super Integer, Unit> notify);
}

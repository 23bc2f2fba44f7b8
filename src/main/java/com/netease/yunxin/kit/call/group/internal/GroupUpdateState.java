/*
 * Restricts state strings to accept, reject, hangup or leave; UpdateRequest appends the chosen
 * value to its request path.
 */
package com.netease.yunxin.kit.call.group.internal;

import androidx.annotation.StringDef;

@StringDef({
  GroupUpdateState.ACCEPT,
  GroupUpdateState.REJECT,
  GroupUpdateState.HANGUP,
  GroupUpdateState.LEAVE
})
public @interface GroupUpdateState {

  String ACCEPT = "accept";

  String REJECT = "reject";

  String HANGUP = "hangup";

  String LEAVE = "leave";
}

// Stand-in for the IM SDK's user profile.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo {
  String getName();
}

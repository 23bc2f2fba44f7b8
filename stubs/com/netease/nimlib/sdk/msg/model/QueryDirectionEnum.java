// Stand-in for the IM SDK's history query direction enum (type only).
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
  QUERY_OLD,
  QUERY_NEW
}

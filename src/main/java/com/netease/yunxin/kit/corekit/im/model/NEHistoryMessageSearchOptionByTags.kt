package com.netease.yunxin.kit.corekit.im.model

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum

/**
 * Inherits equals and hashCode, so tags play no part in equality or hashing.
 */
class NEHistoryMessageSearchOptionByTags(
  override var startTime: Long,
  override var limit: Int,
  override var direction: QueryDirectionEnum,
  override var typeEnums: Array<MsgTypeEnum>,
  var tags: List<String>
) : NEHistoryMessageSearchOption(startTime, limit, direction, typeEnums)

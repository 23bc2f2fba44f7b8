/*
 * History message search option that also carries tags; its properties override the parent's so
 * both levels of equality read the same values.
 */
package com.netease.yunxin.kit.corekit.im.model

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum

/**
 * Adds tags to the inherited equals and hashCode.
 */
class NEHistoryMessageSearchOptionByTags(
  override var startTime: Long,
  override var limit: Int,
  override var direction: QueryDirectionEnum,
  override var typeEnums: Array<MsgTypeEnum>,
  var tags: List<String>
) : NEHistoryMessageSearchOption(startTime, limit, direction, typeEnums) {
  /**
   * The cast runs only after super.equals returned true, which requires the same concrete class,
   * so it cannot fail.
   */
  override fun equals(other: Any?) =
    super.equals(other) && tags == (other as NEHistoryMessageSearchOptionByTags).tags

  override fun hashCode() = 31 * super.hashCode() + tags.hashCode()
}

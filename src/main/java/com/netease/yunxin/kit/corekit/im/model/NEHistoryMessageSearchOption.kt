package com.netease.yunxin.kit.corekit.im.model

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum

open class NEHistoryMessageSearchOption(
  open var startTime: Long,
  open var limit: Int,
  open var direction: QueryDirectionEnum,
  open var typeEnums: Array<MsgTypeEnum>) {
  /**
   * Equal only for the same concrete class with matching startTime, limit, direction and typeEnums.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as NEHistoryMessageSearchOption

    if (startTime != other.startTime) return false
    if (limit != other.limit) return false
    if (direction != other.direction) return false
    if (!typeEnums.contentEquals(other.typeEnums)) return false

    return true
  }

  /**
   * Hashes the same fields as equals, so equal options hash alike.
   */
  override fun hashCode(): Int {
    var result = startTime.hashCode()
    result = 31 * result + limit
    result = 31 * result + direction.hashCode()
    result = 31 * result + typeEnums.contentHashCode()
    return result
  }
}

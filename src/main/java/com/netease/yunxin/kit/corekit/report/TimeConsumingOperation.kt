/*
 * Measures one operation for reporting; toMap turns its timing and result into a map that
 * subclasses such as IntervalStep extend.
 */
package com.netease.yunxin.kit.corekit.report

/**
 * Timing starts at construction; setResult stamps the end and keeps the result.
 */
open class TimeConsumingOperation {

  private val startTime = System.currentTimeMillis()
  /**
   * endTime and duration stay 0 until setResult runs, so an unfinished operation reports zeros for
   * both.
   */
  private var endTime: Long = 0
  private var duration: Long = 0
  private var code: Int = 0
  private var message: String? = null
  private var requestId: String? = null
  private var serverCost: Long = 0

  open fun setResult(
    code: Int,
    message: String?,
    requestId: String?,
    serverCost: Long
  ): TimeConsumingOperation {
    this.code = code
    this.message = message
    this.requestId = requestId
    this.serverCost = serverCost
    endTime = System.currentTimeMillis()
    // Each setResult call restamps the end; e.g. a start at 1000 and a call at 1250 give duration
    // 250.
    duration = endTime - startTime
    return this
  }

  open fun toMap(): MutableMap<String, Any> =
    mutableMapOf<String, Any>().apply {
      put("code", code)
      put("startTime", startTime)
      put("endTime", endTime)
      put("duration", duration)
      // timeStamp repeats startTime under a second key.
      put("timeStamp", startTime)
      put("serverCost", serverCost)
      putIfNotNull("message", message)
      putIfNotNull("requestId", requestId)
    }
}

package com.netease.yunxin.kit.corekit.report

/**
 * One named, timed step of an IntervalEvent.
 */
class IntervalStep(private val name: String) : TimeConsumingOperation() {

  /**
   * Adds the step's name on top of the timing fields from TimeConsumingOperation.
   */
  override fun toMap(): MutableMap<String, Any> = super.toMap().apply { put("name", name) }
}

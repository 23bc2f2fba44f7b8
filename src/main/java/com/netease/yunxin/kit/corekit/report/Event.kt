/*
 * A reportable event: an id, a priority and its fields as a map.
 */
package com.netease.yunxin.kit.corekit.report

interface Event {

    val eventId: String

    fun toMap(): Map<String, Any>

    val priority: EventPriority
}

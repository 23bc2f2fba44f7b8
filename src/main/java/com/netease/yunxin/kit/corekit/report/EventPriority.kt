/*
 * Priority levels an event can declare: LOW, NORMAL, HIGH.
 */
package com.netease.yunxin.kit.corekit.report

enum class EventPriority {
    LOW,
    NORMAL,
    HIGH
}

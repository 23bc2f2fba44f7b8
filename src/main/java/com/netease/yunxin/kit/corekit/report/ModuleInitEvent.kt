/*
 * Init report event whose map copies the module info, then sets appKey, reportType, platform and a
 * timestamp taken at each toMap call.
 */
package com.netease.yunxin.kit.corekit.report

class ModuleInitEvent(
    private val defaultAppKey: String,
    private val moduleInfo: ModuleInfo
) : Event {
    override val eventId: String = "init"

    override fun toMap(): Map<String, Any> {
        return buildMap<String, Any> {
            // Keys written after this overwrite module keys with the same name.
            putAll(moduleInfo.toMap())
            val appKey = moduleInfo.appKey
            put("appKey", if (appKey.isNullOrEmpty()) defaultAppKey else appKey)
            put("reportType", "init")
            put("platform", "Android")
            put("timeStamp", System.currentTimeMillis())
        }
    }

    override val priority: EventPriority = EventPriority.NORMAL
}

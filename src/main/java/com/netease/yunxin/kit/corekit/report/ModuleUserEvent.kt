/*
 * Wraps another event with module info, an optional user id and the network type read once at
 * construction, and delegates id and priority to the wrapped event.
 */
package com.netease.yunxin.kit.corekit.report

class ModuleUserEvent(
  val moduleInfo: ModuleInfo,
  private val userId: String?,
  private val event: Event
) : Event {

  private val networkType = NetworkTypeProvider.getNetworkType()

  fun getAppKey() = moduleInfo.appKey

  override fun toMap() =
    buildMap<String, Any> {
      putIfNotEmpty("userId", userId)
      put("networkType", networkType)
      // Later putAll calls overwrite earlier keys, so event or module keys with the same names
      // replace userId and networkType.
      putAll(event.toMap())
      putAll(moduleInfo.toMap())
    }

  override val eventId: String
    get() = event.eventId

  override val priority: EventPriority
    get() = event.priority
}

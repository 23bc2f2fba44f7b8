package com.netease.yunxin.kit.corekit.report

// Every parameter has a default, so Kotlin adds a no-arg constructor and Gson keeps the defaults
// of the fields that the server's JSON leaves out.
data class Strategy(
  val enabled: Boolean = false,
  val lowPriorityEnabled: Boolean = false,
  val normalPriorityEnabled: Boolean = false,
  val highPriorityEnabled: Boolean = false,
  val blacklist: List<String> = emptyList(),
  val whitelist: List<String> = emptyList()
) {

  /**
   * An empty blacklist blocks nothing.
   */
  fun inBlacklist(component: String) = blacklist.isNotEmpty() && blacklist.contains(component)

  /**
   * An empty whitelist allows every component; a non-empty one allows only the components it
   * lists.
   */
  fun inWhitelist(component: String) = whitelist.isEmpty() || whitelist.contains(component)
}

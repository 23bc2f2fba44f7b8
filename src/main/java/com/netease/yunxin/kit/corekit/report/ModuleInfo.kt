package com.netease.yunxin.kit.corekit.report

/**
 * The module that reports: moduleName is the component the strategy lists name; framework and
 * channel (e.g. CallKit's "UniApp"/"Dcloud") are reported only when set.
 */
data class ModuleInfo(
  val moduleName: String,
  val version: String = "",
  val appKey: String? = null,
  val framework: String? = null,
  val channel: String? = null
) {

  fun toMap(): Map<String, Any> =
    buildMap<String, Any> {
      // component and version are always put; an empty version still produces the key.
      put("component", moduleName)
      put("version", version)
      putIfNotEmpty("framework", framework)
      putIfNotEmpty("channel", channel)
    }
}

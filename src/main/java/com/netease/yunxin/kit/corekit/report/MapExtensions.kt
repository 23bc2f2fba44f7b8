/*
 * Let report maps skip absent values, and for strings empty ones too, so no key holds a blank.
 */
package com.netease.yunxin.kit.corekit.report

fun <K, V : Any> MutableMap<K, V>.putIfNotNull(key: K, value: V?) {
  if (value != null) {
    put(key, value)
  }
}

fun MutableMap<String, Any>.putIfNotEmpty(key: String, value: String?) {
  if (!value.isNullOrEmpty()) {
    put(key, value)
  }
}

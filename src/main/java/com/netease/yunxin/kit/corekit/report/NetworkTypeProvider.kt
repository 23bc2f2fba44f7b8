/*
 * Turns the utility library's network type into an upper-case label, returned directly or as a
 * one-entry property map.
 */
package com.netease.yunxin.kit.corekit.report

import com.netease.yunxin.kit.common.utils.NetworkUtils

object NetworkTypeProvider : EventPropertyProvider {

  /**
   * Queries the network on every call, so the map reflects the current connection rather than a
   * cached value.
   */
  override fun provideProperties() = mapOf("networkType" to getNetworkType())

  fun getNetworkType() =
    when (NetworkUtils.getNetworkType()) {
      NetworkUtils.NetworkType.NETWORK_ETHERNET -> "ETHERNET"
      NetworkUtils.NetworkType.NETWORK_WIFI -> "WIFI"
      NetworkUtils.NetworkType.NETWORK_5G -> "5G"
      NetworkUtils.NetworkType.NETWORK_4G -> "4G"
      NetworkUtils.NetworkType.NETWORK_3G -> "3G"
      NetworkUtils.NetworkType.NETWORK_2G -> "2G"
      NetworkUtils.NetworkType.NETWORK_VPN -> "VPN"
      // Any type not listed here, such as an unrecognised one, falls to UNKNOWN.
      NetworkUtils.NetworkType.NETWORK_NO -> "NONE"
      else -> "UNKNOWN"
    }
}

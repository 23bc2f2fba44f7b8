// Stand-in for the maker's common library (NetworkUtils): reads the network type from ConnectivityManager.
package com.netease.yunxin.kit.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtils {

  public enum NetworkType {
    NETWORK_ETHERNET,
    NETWORK_WIFI,
    NETWORK_5G,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_VPN,
    NETWORK_NO,
    NETWORK_UNKNOWN
  }

  private NetworkUtils() {}

  @SuppressWarnings("deprecation")
  public static NetworkType getNetworkType() {
    ConnectivityManager cm =
        (ConnectivityManager)
            XKitUtils.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return NetworkType.NETWORK_NO;
    }
    switch (info.getType()) {
      case ConnectivityManager.TYPE_ETHERNET:
        return NetworkType.NETWORK_ETHERNET;
      case ConnectivityManager.TYPE_WIFI:
        return NetworkType.NETWORK_WIFI;
      case ConnectivityManager.TYPE_VPN:
        return NetworkType.NETWORK_VPN;
      case ConnectivityManager.TYPE_MOBILE:
        return mobileType(info.getSubtype());
      default:
        return NetworkType.NETWORK_UNKNOWN;
    }
  }

  private static NetworkType mobileType(int subtype) {
    switch (subtype) {
      case TelephonyManager.NETWORK_TYPE_NR:
        return NetworkType.NETWORK_5G;
      case TelephonyManager.NETWORK_TYPE_LTE:
      case TelephonyManager.NETWORK_TYPE_IWLAN:
        return NetworkType.NETWORK_4G;
      case TelephonyManager.NETWORK_TYPE_UMTS:
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
      case TelephonyManager.NETWORK_TYPE_HSDPA:
      case TelephonyManager.NETWORK_TYPE_HSUPA:
      case TelephonyManager.NETWORK_TYPE_HSPA:
      case TelephonyManager.NETWORK_TYPE_HSPAP:
      case TelephonyManager.NETWORK_TYPE_EHRPD:
      case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
        return NetworkType.NETWORK_3G;
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_CDMA:
      case TelephonyManager.NETWORK_TYPE_1xRTT:
      case TelephonyManager.NETWORK_TYPE_IDEN:
      case TelephonyManager.NETWORK_TYPE_GSM:
        return NetworkType.NETWORK_2G;
      default:
        return NetworkType.NETWORK_UNKNOWN;
    }
  }
}

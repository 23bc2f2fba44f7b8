/*
 * Supplies device properties for report events, built once on the first call from XKitDeviceId and
 * Build fields, with the platform fixed to Android.
 */
package com.netease.yunxin.kit.corekit.report

import android.os.Build
import com.netease.yunxin.kit.corekit.XKitDeviceId

object DeviceInfoProvider : EventPropertyProvider {

    override fun provideProperties(): Map<String, Any> {
        return deviceInfo
    }

    private val deviceInfo: Map<String, String> by lazy {
        buildMap<String, String> {
            // The first access may create and save a new device id.
            put("deviceId", XKitDeviceId.value)
            put("model", Build.MODEL)
            put("manufacturer", Build.MANUFACTURER)
            put("osVer", Build.VERSION.RELEASE)
            put("platform", "Android")
        }
    }
}

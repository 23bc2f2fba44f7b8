/*
 * Supplies one device id string per process, computed on first access: it reads the current
 * preferences file, falls back to the legacy file, and creates and saves a new id only when both
 * are null or empty. An id found in the legacy file is returned but not copied into the current
 * file.
 */
package com.netease.yunxin.kit.corekit

import android.content.Context
import com.netease.yunxin.kit.common.utils.XKitUtils
import java.util.UUID

object XKitDeviceId {
    private const val KEY_DEVICE_ID = "KEY_DEVICE_ID"
    private const val SP_FILE_NAME_COMPATIBLE = "roomkit-deviceid"
    private const val SP_FILE_NAME = "xkit-deviceid"

    private val store by lazy {
        XKitUtils.getApplicationContext()
            .getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
    }

    val value: String by lazy {
        var deviceId = store.getString(KEY_DEVICE_ID, null)
        if (deviceId.isNullOrEmpty()) {
            // fall back to the id stored under the legacy preferences file
            deviceId = XKitUtils.getApplicationContext()
                .getSharedPreferences(SP_FILE_NAME_COMPATIBLE, Context.MODE_PRIVATE).getString(KEY_DEVICE_ID, null)
        }
        if (deviceId.isNullOrEmpty()) {
            // A random UUID with its dashes removed, leaving 32 hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "")
            store.edit().putString(KEY_DEVICE_ID, deviceId).apply()
        }
        deviceId
    }

    private fun getDeviceIdCompatible() {
        XKitUtils.getApplicationContext()
            .getSharedPreferences(SP_FILE_NAME_COMPATIBLE, Context.MODE_PRIVATE).getString(KEY_DEVICE_ID, null)
    }
}

/*
 * Supplies app properties for report events: package name, display label and version name, read
 * from the package manager on the first call and reused afterwards.
 */
package com.netease.yunxin.kit.corekit.report

import com.netease.yunxin.kit.common.utils.XKitUtils

object ApplicationInfoProvider : EventPropertyProvider {

    override fun provideProperties(): Map<String, Any> {
        return applicationInfo
    }

    private val applicationInfo: Map<String, Any> by lazy {
        val context = XKitUtils.getApplicationContext()
        val packageName = context.packageName
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        buildMap<String, Any> {
            put("packageId", packageName)
            put("appName", context.applicationInfo.loadLabel(packageManager).toString())
            // A null versionName becomes an empty string because the map holds only non-null
            // values.
            put("appVer", packageInfo.versionName ?: "")
        }
    }
}

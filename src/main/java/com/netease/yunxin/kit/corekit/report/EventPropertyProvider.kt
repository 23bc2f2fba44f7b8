/*
 * Source of shared key-value properties, implemented by the application and device info objects.
 */
package com.netease.yunxin.kit.corekit.report

interface EventPropertyProvider {

    fun provideProperties(): Map<String, Any>
}

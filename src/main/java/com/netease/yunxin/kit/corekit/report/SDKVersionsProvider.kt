/*
 * Reports the IM and RTC SDK versions, looking up their classes by name at run time. A missing
 * class or member gives an empty string. Both versions are computed on first access and then
 * cached.
 */
package com.netease.yunxin.kit.corekit.report

object SDKVersionsProvider : EventPropertyProvider {

  private const val RTCClassName = "com.netease.lava.nertc.sdk.NERtc"
  private const val IMClassName = "com.netease.nimlib.sdk.NIMClient"

  private const val RTCMethodName = "version"
  private const val IMMethodName = "getSDKVersion"
  private const val RTCFieldName = "versionName"

  private val sdkVersions by lazy {
    mapOf(
      "imVersion" to getIMVersion(),
      "nertcVersion" to getRTCVersion(),
    )
  }

  override fun provideProperties(): Map<String, Any> = sdkVersions

  private fun getRTCVersion(): String {
    var version = ""
    try {
      val clazzType: Class<*> = Class.forName(RTCClassName)
      // Calls a static no-arg method to get an instance, then reads that object's declared field.
      val instance = clazzType.getDeclaredMethod(RTCMethodName).invoke(null)
      val field = instance.javaClass.getDeclaredField(RTCFieldName)
      version = field.get(instance)?.toString() ?: ""
    } catch (e: Exception) {}
    return version
  }

  private fun getIMVersion(): String {
    var version = ""
    try {
      val clazzType: Class<*> = Class.forName(IMClassName)
      // Invokes a static method with a null receiver, and a null result becomes an empty string.
      version = clazzType.getDeclaredMethod(IMMethodName).invoke(null)?.toString() ?: ""
    } catch (e: Exception) {}
    return version
  }
}

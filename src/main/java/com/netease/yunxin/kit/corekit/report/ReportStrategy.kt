/*
 * Holds the reporting policy for one app key, starting from a disabled default that a strategy
 * fetched over HTTP replaces. ensureStrategyReady fetches at most once per instance and retries
 * with growing delays. shouldReportEvent then checks each event's app key, priority and component
 * lists against the current strategy.
 */
package com.netease.yunxin.kit.corekit.report

import com.google.gson.Gson
import com.netease.yunxin.kit.alog.ALog
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class ReportStrategy(val appKey: String) {

  private val initialized = AtomicBoolean(false)

  private var strategy = DEFAULT

  fun setStrategy(strategy: Strategy) {
    this.strategy = strategy
  }

  fun shouldReportEvent(appKey: String, component: String, priority: EventPriority): Boolean {
    // Reads the field once, so all checks use one strategy even if setStrategy runs meanwhile.
    val strategy = this.strategy
    return strategy.enabled &&
      this.appKey == appKey &&
      (priority == EventPriority.LOW && strategy.lowPriorityEnabled ||
        priority == EventPriority.NORMAL && strategy.normalPriorityEnabled ||
        priority == EventPriority.HIGH && strategy.highPriorityEnabled) &&
      !strategy.inBlacklist(component) &&
      strategy.inWhitelist(component)
  }

  suspend fun ensureStrategyReady() {
    // Only the first caller fetches; later or concurrent callers return at once, possibly while
    // the default is still in use.
    if (!initialized.compareAndSet(false, true)) {
      return
    }
    val request =
      Request.Builder()
        .url(ONLINE_URL)
        .get()
        .run {
          addHeader("appKey", appKey)
          addHeader("platform", "Android")
          build()
        }
    val http = OkHttpClient.Builder().build()
    var retry = 1
    while (retry <= MAX_RETRY) {
      val newStrategy =
        kotlin
          .runCatching {
            withContext(Dispatchers.IO) {
              val response = http.newCall(request).execute()
              val data = response.body?.string()
              ALog.d(
                "XKitReporter",
                "Get report strategy: appKey=$appKey, code=${response.code}, data=$data"
              )
              if (response.code == 200 && !data.isNullOrEmpty()) {
                Gson().fromJson(data, Strategy::class.java)
              } else {
                null
              }
            }
          }
          .getOrNull()
      // A non-200 code, an empty body, a network error or a parse failure all end up as null here,
      // which triggers a retry.
      if (newStrategy != null) {
        setStrategy(newStrategy)
        break
      }
      if (retry < MAX_RETRY) {
        // Waits 2 s after the first failure and 4 s after the second, with no wait after the third
        // and last try.
        delay(retry.toLong() * 2000L)
      }
      retry++
    }
    ALog.d("XKitReporter", "Use report strategy: appKey=$appKey, strategy=$strategy")
  }

  companion object {

    private const val MAX_RETRY = 3
    private const val TEST_URL = "https://config-qa.example/report_conf"
    private const val ONLINE_URL = "https://config.example/report_conf"

    private val DEFAULT = Strategy(false)
  }
}

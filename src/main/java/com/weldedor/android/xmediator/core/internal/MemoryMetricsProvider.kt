/*
 * Reports device and app memory figures as a map keyed by lowercase NetworkInfoKey names. attach
 * obtains the ActivityManager; before it runs, collectInfo still builds the base figures, but from
 * a MemoryInfo that was never filled. System memory is refreshed at most every three seconds,
 * while the MEDIUM and HIGH figures are read fresh on each call. After close, memoryInfo is null
 * and collectInfo returns an empty map.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Debug

internal class MemoryMetricsProvider(private val infoLevel: InfoLevel = InfoLevel.LOW) : NetworkInfoSource {

    private val refreshIntervalMs = 3000L
    private var lastUpdateTime = 0L

    private var activityManager: ActivityManager? = null
    private var memoryInfo: ActivityManager.MemoryInfo? = ActivityManager.MemoryInfo()

    override fun collectInfo(infoLevel: InfoLevel): Map<String, Any?> {

        // lastUpdateTime starts at 0, so the first call always refreshes; within 3000 ms of the
        // last refresh the cached system figures are reused.
        if (System.currentTimeMillis() - lastUpdateTime > refreshIntervalMs) {
            lastUpdateTime = System.currentTimeMillis()
            activityManager?.getMemoryInfo(memoryInfo)
        }

        // UNSET defers to the level given at construction, which is LOW by default.
        val requestedLevel = if (infoLevel == InfoLevel.UNSET) this.infoLevel else infoLevel

        return memoryInfo?.let {

            // Byte counts are divided by 1048576 to give MiB; for example, 4294967296 total and
            // 1073741824 available give 4096, 1024 and 25 percent free.
            val memoryBase = mapOf(
                NetworkInfoKey.MEMORY_TOTAL.toLowercaseName() to it.totalMem / 1048576L,
                NetworkInfoKey.MEMORY_FREE.toLowercaseName() to it.availMem / 1048576L,
                NetworkInfoKey.MEMORY_FREE_PERCENTAGE.toLowercaseName() to ((it.availMem.toDouble() / it.totalMem) * 100).toInt(),
                NetworkInfoKey.MEMORY_THRESHOLD.toLowercaseName() to it.threshold / 1048576L
            )

            val medium = if (requestedLevel >= InfoLevel.MEDIUM) {
                val runtime = Runtime.getRuntime()
                val used = runtime.totalMemory() - runtime.freeMemory()
                // This is the share of the heap limit still free: with a 256 MiB max and 64 MiB
                // used, (256 - 64) / 256 * 100 = 75.
                val percentage =
                    ((runtime.maxMemory().toDouble() - used) / runtime.maxMemory() * 100).toInt()
                mapOf(
                    NetworkInfoKey.MEMORY_APP_USAGE.toLowercaseName() to used / 1048576L,
                    NetworkInfoKey.MEMORY_APP_FREE_PERCENTAGE.toLowercaseName() to percentage,
                    NetworkInfoKey.MEMORY_APP_MAX.toLowercaseName() to runtime.maxMemory() / 1048576L
                )
            } else {
                emptyMap()
            }

            val high = if (requestedLevel >= InfoLevel.HIGH) {
                // Debug memory stats arrive as KB strings. Entries without a known key are
                // dropped, and the rest are divided by 1024 to give MB, then renamed to their
                // NetworkInfoKey names.
                val memoryStats = Debug.MemoryInfo().apply {
                    Debug.getMemoryInfo(this)
                }.memoryStats.entries
                    .filter { it.toMemoryUiKey().isNotEmpty() }
                    .associate { it.key to it.value.toLong() / 1024L }
                    .entries.associate { it.toMemoryUiKey() to it.value }
                memoryStats
            } else {
                emptyMap()
            }

            // Later maps win on duplicate keys, so at HIGH the summary.total-pss figure replaces
            // the MEDIUM app usage value.
            memoryBase + medium + high
        } ?: emptyMap()

    }

    override fun attach(application: Application) {
        activityManager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager?.getMemoryInfo(memoryInfo)
    }

    override fun close() {
        memoryInfo = null
    }

    private companion object {
        private fun Map.Entry<String, *>.toMemoryUiKey(): String {
            return when (key) {
                "summary.java-heap" -> NetworkInfoKey.MEMORY_HEAP_JAVA_USAGE
                "summary.native-heap" -> NetworkInfoKey.MEMORY_HEAP_NATIVE_USAGE
                "summary.code" -> NetworkInfoKey.MEMORY_HEAP_CODE_USAGE
                "summary.stack" -> NetworkInfoKey.MEMORY_HEAP_STACK_USAGE
                "summary.graphics" -> NetworkInfoKey.MEMORY_HEAP_GRAPHIC_USAGE
                "summary.private-other" -> NetworkInfoKey.MEMORY_HEAP_OTHER_USAGE
                "summary.system" -> NetworkInfoKey.MEMORY_HEAP_SYSTEM_USAGE
                "summary.total-pss" -> NetworkInfoKey.MEMORY_APP_USAGE
                else -> return ""
            }.toLowercaseName()
        }
    }
}

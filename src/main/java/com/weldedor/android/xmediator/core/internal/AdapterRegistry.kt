package com.weldedor.android.xmediator.core.internal

import com.weldedor.android.xmediator.core.internal.InfoLevel.HIGH
import com.weldedor.android.xmediator.core.internal.InfoLevel.LOW
import com.weldedor.android.xmediator.core.internal.InfoLevel.MEDIUM
import com.weldedor.android.xmediator.core.internal.InfoLevel.NONE

internal object AdapterRegistry : AutoCloseable {

    private val logger: AnalyticsLogger = AnalyticsLogger(LOW)
    var activeLoggers = emptyList<NetworkInfoSource>()
    val allLoggers: List<NetworkInfoSource> = listOf(
        DelegatingCollector(),
        MemoryMetricsProvider(LOW),
        DeviceInfoProvider(HIGH),
        SoftwareInfoProvider(LOW),
        CarrierInfoProvider(),
        AppLifecycleInfoProvider(),
        WebViewInfoProvider()
    )

    /**
     * NONE and LOW share the base params. Putting an existing key again overwrites its value.
     */
    fun putProperty(property: Pair<String, Any?>, infoLevel: InfoLevel) {
        when (infoLevel) {
            NONE, LOW -> logger.baseParams
            MEDIUM -> logger.mediumParams
            HIGH -> logger.highParams
        }[property.first] = property.second
    }

    /**
     * The providers list names identifiers to exclude. When two loggers return the same key, the
     * later logger in activeLoggers wins.
     */
    fun collectInfo(providers: List<String>, infoLevel: InfoLevel): LinkedHashMap<String, Any?> {
        return activeLoggers
            .filter { !providers.contains(it.identifier) }
            .fold(LinkedHashMap()) { map, logger -> map.putAll(logger.collectInfo(infoLevel));map }
    }

    override fun close() {
        // Only the active loggers are closed. Entries in allLoggers that are not active are left
        // open.
        activeLoggers.forEach { it.close() }
    }
}

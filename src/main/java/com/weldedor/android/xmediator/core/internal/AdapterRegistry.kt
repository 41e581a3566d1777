package com.weldedor.android.xmediator.core.internal

import com.weldedor.android.xmediator.core.internal.InfoLevel.HIGH
import com.weldedor.android.xmediator.core.internal.InfoLevel.LOW
import com.weldedor.android.xmediator.core.internal.InfoLevel.MEDIUM
import com.weldedor.android.xmediator.core.internal.InfoLevel.NONE
import com.weldedor.android.xmediator.core.internal.InfoLevel.UNSET
import kotlin.reflect.KClass

internal object AdapterRegistry : AutoCloseable {

    val logger: AnalyticsLogger = AnalyticsLogger(LOW)
    var activeLoggers = emptyList<NetworkInfoSource>()
    val allLoggers: List<NetworkInfoSource> = listOf(
        DelegatingCollector(),
        MemoryMetricsProvider(LOW),
        DeviceHardwareInfoProvider(HIGH),
        SoftwareInfoProvider(LOW),
        CarrierInfoProvider(),
        AppLifecycleInfoProvider(),
        WebViewInfoProvider()
    )

    /**
     * NONE, LOW and UNSET share the base params. Putting an existing key again overwrites its value.
     */
    fun putProperty(property: Pair<String, Any?>, infoLevel: InfoLevel) {
        when (infoLevel) {
            NONE, LOW, UNSET -> logger.baseParams
            MEDIUM -> logger.mediumParams
            HIGH -> logger.highParams
        }[property.first] = property.second
    }

    /**
     * Only the active loggers of the listed classes are asked. When two loggers return the same
     * key, the later logger in activeLoggers wins.
     */
    fun collectInfo(providers: List<KClass<*>>, infoLevel: InfoLevel): LinkedHashMap<String, Any?> {
        return activeLoggers
            .filter { it::class in providers }
            .fold(LinkedHashMap()) { map, logger -> map.putAll(logger.collectInfo(infoLevel));map }
    }

    override fun close() {
        // Only the active loggers are closed. Entries in allLoggers that are not active are left
        // open.
        activeLoggers.forEach { it.close() }
    }
}

/*
 * Builds an app status snapshot from the session repository's network list and info gathered from
 * four providers at InfoLevel.UNSET. An empty network list is reported as null rather than an
 * empty list. Visibility falls back to a non-null default, while the memory, ANR and crash values
 * fall back to null when their key is absent.
 */
package com.weldedor.android.xmediator.core.internal

internal class StatsProviderImpl(statsRepository: SessionRepository) : AppStatusProvider {
    private val statsRepository: SessionRepository = statsRepository

    override fun get(): AppStatus {
        val statsList = statsRepository.getNetworks()

        val info = AdapterRegistry.collectInfo(
            listOf(
                DeviceHardwareInfoProvider::class,
                AppLifecycleInfoProvider::class,
                AnalyticsLogger::class,
                WebViewInfoProvider::class,
            ), InfoLevel.UNSET
        )

        return AppStatus(
            visibility = info.getValueOrDefault(NetworkInfoKey.LIFECYCLE_APP_VISIBILITY, ""),
            readyPartners = if (statsList.isNotEmpty()) statsList else null,
            memoryAppUsage = info.getValueOrDefault(NetworkInfoKey.MEMORY_APP_USAGE, null),
            memoryAppFree = info.getValueOrDefault(NetworkInfoKey.MEMORY_APP_FREE_PERCENTAGE, null),
            memoryAppThreshold = info.getValueOrDefault(NetworkInfoKey.MEMORY_APP_MAX, null),
            anrTotal = info.getValueOrDefault(NetworkInfoKey.TOTAL_ANR, null),
            crashTotal = info.getValueOrDefault(NetworkInfoKey.TOTAL_CRASH, null),
        )
    }
}

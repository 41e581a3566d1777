package com.weldedor.android.xmediator.core.internal

internal class StatsProviderImpl(statsRepository: SessionRepository) : AppStatusProvider {
    private val statsRepository: StatsRepository = statsRepository

    override fun get(): AppStatus {
        val statsList = statsRepository.networks

        // Info is gathered from only these four providers at the unset level, so memory,
        // visibility, ANR and crash keys come from them.
        val info = AdapterRegistry.collectInfo(
            listOf(
                DeviceInfoProvider::class,
                AppLifecycleInfoProvider::class,
                AnalyticsLogger::class,
                WebViewInfoProvider::class,
            ), InfoLevel.UNSET
        )

        // Missing keys fall back to defaults: visibility to an empty string, numeric stats to
        // null.
        return AppStatus(
            appVisibility = NetworkInfoReader.get(info, NetworkInfoKey.LIFECYCLE_APP_VISIBILITY, ""),
            networks = if (statsList.isNotEmpty()) statsList else null,
            appMemoryUsage = NetworkInfoReader.get(info, NetworkInfoKey.MEMORY_APP_USAGE, null),
            appFreeMemoryPercentage = NetworkInfoReader.get(info, NetworkInfoKey.MEMORY_APP_FREE_PERCENTAGE, null),
            appMemoryMax = NetworkInfoReader.get(info, NetworkInfoKey.MEMORY_APP_MAX, null),
            totalAnr = NetworkInfoReader.get(info, NetworkInfoKey.TOTAL_ANR, null),
            totalCrashes = NetworkInfoReader.get(info, NetworkInfoKey.TOTAL_CRASH, null),
        )
    }
}

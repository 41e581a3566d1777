package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner

internal data class InstanceCachingConfig(
    val cacheReportConfig: CacheReportConfig?,
    val configurations: Map<AdType, InstanceConfiguration>
) {
    fun findConfiguration(
        adType: com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType,
        size: Banner.Size?
    ): InstanceConfiguration? {
        // Maps the request ad type to a mediation type; banners are split by size.
        val mediationAdType = when (adType) {
            com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType.INTERSTITIAL -> AdType.interstitialType
            com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType.REWARDED -> AdType.rewardedType
            com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType.BANNER -> when (size) {
                Banner.Size.Mrec -> AdType.mrecType
                Banner.Size.Tablet -> AdType.tabletType
                else -> AdType.phoneType
            }
        }
        // Returns null when no configuration exists for the resolved type.
        return configurations[mediationAdType]
    }
}

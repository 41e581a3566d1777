/*
 * Holds per ad type instance caching settings and selects the one matching a request's ad type and
 * banner size.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner

internal data class InstanceCachingConfig(
    val cacheReportConfig: CacheReportConfig?,
    val configurations: Map<AdType2, InstanceConfiguration>
) {
    fun findConfiguration(
        adType: com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType,
        size: Banner.Size?
    ): InstanceConfiguration? {
        // Interstitial and rewarded map directly; banners split by size, and any other size,
        // including null, falls to the phone type.
        val mediationAdType = when (adType) {
            com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType.INTERSTITIAL -> AdType2.interstitialType
            com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType.REWARDED -> AdType2.rewardedType
            com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType.BANNER -> when (size) {
                Banner.Size.Mrec -> AdType2.mrecType
                Banner.Size.Tablet -> AdType2.tabletType
                else -> AdType2.phoneType
            }
        }
        // Returns null when no configuration exists for the mapped type, for example a BANNER
        // request with null size and no phoneType entry.
        return configurations[mediationAdType]
    }
}

package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class AdRepositoryConfigDTO(
    @SerializedName("ban") private var banner: AdTypeConfigDTO?,
    @SerializedName("ban_m") private var bannerMrec: AdTypeConfigDTO?,
    @SerializedName("itt") private var interstitial: AdTypeConfigDTO?,
    @SerializedName("rew") private var rewarded: AdTypeConfigDTO?,
    @SerializedName("parallelism") private var parallelism: Int?,
    @SerializedName("cre") private var cacheReportConfig: CacheReportConfigDto?
) {
    fun toDomain(): AdRepositoryConfig {
        // Each present ad type section becomes one placement, in the fixed order banner,
        // bannerMrec, interstitial, rewarded. A null section or a null conversion adds nothing, so
        // a JSON object with no sections yields an empty list.
        val placements = mutableListOf<PlacementCacheConfig>().apply {
            banner?.toAdTypeConfig(AdType2.phoneType)?.let { add(it) }
            bannerMrec?.toAdTypeConfig(AdType2.mrecType)?.let { add(it) }
            interstitial?.toAdTypeConfig(AdType2.interstitialType)?.let { add(it) }
            rewarded?.toAdTypeConfig(AdType2.rewardedType)?.let { add(it) }
        }
        return AdRepositoryConfig(
            placements, parallelism, cacheReportConfig?.toReportConfig()
        )
    }
}

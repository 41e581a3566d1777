/*
 * Holds caching settings that Gson reads from short JSON names. toCachingConfig turns them into a
 * domain config whose map has an entry only for each ad type present in the JSON.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class InstanceCachingConfigDTO(
    @SerializedName("cre") private val cacheReportConfig: CacheReportConfigDto?,
    @SerializedName("ban") private val banner: AdTypeCachingDTO?,
    @SerializedName("ban_m") private val bannerMrec: AdTypeCachingDTO?,
    @SerializedName("itt") private val interstitial: AdTypeCachingDTO?,
    @SerializedName("rew") private val rewarded: AdTypeCachingDTO?
) {

    fun toCachingConfig(): InstanceCachingConfig {
        // A missing cre section gives a null report config; missing ad sections just leave their
        // keys out, so all missing gives an empty map.
        return InstanceCachingConfig(
            cacheReportConfig = cacheReportConfig?.toReportConfig(),
            configurations = mutableMapOf<AdType2, InstanceConfiguration>().apply {
                // One banner setting fills both the phone and tablet entries, so those two always
                // share a cache duration.
                banner?.let {
                    put(AdType2.phoneType, it.toCacheDuration())
                    put(AdType2.tabletType, it.toCacheDuration())
                }
                bannerMrec?.let {
                    put(AdType2.mrecType, it.toCacheDuration())
                }
                interstitial?.let {
                    put(AdType2.interstitialType, it.toCacheDuration())
                }
                rewarded?.let {
                    put(AdType2.rewardedType, it.toCacheDuration())
                }
            }.toMap()
        )
    }
}

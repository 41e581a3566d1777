/*
 * Maps an ad type and banner size to fixed cache keys. From the current caching configuration it
 * builds resolvers and instance caches. When no configuration matches, the empty resolver is used.
 * Otherwise a placement resolver is capped at the configured cache size. Each format has an entry
 * key and a config key named the same plus "_Config".
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal class PlacementCacheFactory(private val instanceCachingConfigurationProvider: DefaultInstanceCachingConfigurationProvider) {

    companion object {

        /**
         * Entry keys, one per format, paired by name with the config keys below.
         */
        val interstitialCache = CacheKey<PrioritizedCacheEntry>("Interstitial")

        val rewardedCache = CacheKey<PrioritizedCacheEntry>("Rewarded")

        val bannerPhoneCache = CacheKey<PrioritizedCacheEntry>("BannerPhone")

        val bannerTabletCache = CacheKey<PrioritizedCacheEntry>("BannerTablet")

        val bannerMrecCache = CacheKey<PrioritizedCacheEntry>("BannerMrec")


        val interstitialConfigCache = CacheKey<CacheableConfiguration>("Interstitial_Config")

        val rewardedConfigCache = CacheKey<CacheableConfiguration>("Rewarded_Config")

        val bannerPhoneConfigCache = CacheKey<CacheableConfiguration>("BannerPhone_Config")

        val bannerTabletConfigCache = CacheKey<CacheableConfiguration>("BannerTablet_Config")

        val bannerMrecConfigCache = CacheKey<CacheableConfiguration>("BannerMrec_Config")

        /**
         * Any banner size other than Mrec or Tablet, null included, falls back to the phone key.
         * For example, BANNER with null gives BannerPhone_Config.
         */
        fun getConfigCache(type: AdType, size: Banner.Size?): CacheKey<CacheableConfiguration> =
            when (type) {
                AdType.INTERSTITIAL -> interstitialConfigCache
                AdType.REWARDED -> rewardedConfigCache
                AdType.BANNER -> {
                    when (size) {
                        Banner.Size.Mrec -> bannerMrecConfigCache
                        Banner.Size.Tablet -> bannerTabletConfigCache
                        else -> bannerPhoneConfigCache
                    }
                }
            }

    }

    fun createCachePolicy(adType: AdType, size: Banner.Size?): InstanceResolver {
        // The configuration is read on every call, so a change shows up in the next policy built.
        val configuration = instanceCachingConfigurationProvider.getCachingConfig()
            ?.findConfiguration(adType, size)
        return if (configuration == null)
            emptyResolver
        else
            PlacementInstanceResolver(
                definitions = getConfigCache(adType, size),
                discardedInstances = discardedInstances,
                maxInstances = configuration.cacheSize
            )

    }

    /**
     * Chooses the resolver exactly as createCachePolicy does and pairs it with the entry key. For
     * example, REWARDED with cacheSize 3 gives rewardedCache and a resolver capped at 3.
     */
    fun createAdPlacement(adType: AdType, size: Banner.Size?): InstanceCache {
        val configuration = instanceCachingConfigurationProvider.getCachingConfig()
            ?.findConfiguration(adType, size)
        val resolver = if (configuration == null)
            emptyResolver
        else
            PlacementInstanceResolver(
                definitions = getConfigCache(adType, size),
                discardedInstances = discardedInstances,
                maxInstances = configuration.cacheSize
            )
        // Size mapping mirrors getConfigCache, so a placement's entry key and config key always
        // belong to the same format.
        val cache = when (adType) {
            AdType.INTERSTITIAL -> interstitialCache
            AdType.REWARDED -> rewardedCache
            AdType.BANNER -> {
                when (size) {
                    Banner.Size.Mrec -> bannerMrecCache
                    Banner.Size.Tablet -> bannerTabletCache
                    else -> bannerPhoneCache
                }
            }
        }
        return InstanceCache(cache, resolver)
    }

}

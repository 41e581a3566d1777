package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.utils.XMediatorToggles
import java.util.concurrent.ConcurrentHashMap

/**
 * Manages the registry of all ad caches for different types of ad placements.
 * Provides a centralized way to access ad caches by type and manages cache initialization.
 */
internal class AdCacheRegistry(private val memoryAwareService: AdRegistry) {

    /**
     * Retrieves an existing cache for the specified ad type or creates a new one if it doesn't exist.
     *
     * The method automatically selects the appropriate cache key based on the banner size
     * or the fullscreen subtype.
     *
     * @param adCacheType The type of ad cache to retrieve or create.
     * @return The [AdCacheEntry] for the specified ad type.
     */
    fun getOrCreateCache(adCacheType: AdType2): AdCacheEntry {
        // The cache is looked up by the ad type's string form, so types that print the same share
        // one cache.
        return caches[adCacheType.toString()] ?: run {
            // Banner sizes other than Mrec and Tablet all fall back to the phone key.
            val cacheKey = when (adCacheType) {
                is AdType2.BannerType -> {
                    when (adCacheType.size) {
                        Banner.Size.Mrec -> bannerMrecType
                        Banner.Size.Tablet -> bannerTabletType
                        else -> bannerPhoneType
                    }
                }

                is AdType2.FullscreenType -> {
                    when (adCacheType.subtype) {
                        AdType2.Subtype.Interstitial -> interstitialType
                        AdType2.Subtype.Rewarded -> rewardedType
                    }
                }
            }

            // The config is matched by string form too, using the configuration current when the
            // cache is first made; later config changes do not reach an existing cache.
            val cacheConfig = AdConfigRepository.sessionParams()
                .adTypeConfigs
                .firstOrNull { config -> config.adCacheType.toString() == adCacheType.toString() }
                ?.cacheConfiguration

            // With no matching placement config the capacity defaults to 10.
            val capacity = cacheConfig?.highThreshold ?: 10

            AdCache2(
                cacheKey,
                capacity,
                adCacheType,
                CoroutineDispatchers(),
                takeIf { XMediatorToggles.isAdRepositoryMemoryAwareCache }?.memoryAwareService,
            ).also { caches[adCacheType.toString()] = it }
        }
    }

    companion object {
        /**
         * [CacheKey2] representing interstitial ads.
         */
        private val interstitialType: CacheKey2<PrioritizedCacheEntry> = CacheKey2("Interstitial")

        /**
         * [CacheKey2] representing rewarded video ads.
         */
        private val rewardedType: CacheKey2<PrioritizedCacheEntry> = CacheKey2("Rewarded")

        /**
         * [CacheKey2] representing banner ads for phones.
         */
        private val bannerPhoneType: CacheKey2<PrioritizedCacheEntry> = CacheKey2("BannerPhone")

        /**
         * [CacheKey2] representing banner ads for tablets.
         */
        private val bannerTabletType: CacheKey2<PrioritizedCacheEntry> = CacheKey2("BannerTablet")

        /**
         * [CacheKey2] representing MREC banner ads.
         */
        private val bannerMrecType: CacheKey2<PrioritizedCacheEntry> = CacheKey2("BannerMrec")

        /**
         * Held in the companion, so caches are shared by every registry instance for the life of
         * the process.
         */
        private val caches = ConcurrentHashMap<String, AdCacheEntry>()
    }
}

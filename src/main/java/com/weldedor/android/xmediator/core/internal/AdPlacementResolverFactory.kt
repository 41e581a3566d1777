/*
 * Builds the load function that an ad type's filler calls for each placement. create maps the
 * cache's ad type to the waterfall's AdType and runs one waterfall load with the cache on and
 * prebid enabled. When the load fills and has a primary instance, the ad is also added to that ad
 * type's cache, keyed by the instance's name, id, eCPM and priority. The load's result goes back
 * to the caller in every case.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import java.lang.ref.WeakReference

/** Loads one placement for the ad repository's filler. */
internal fun interface AdPlacementSource {
    suspend fun resolve(adLoadData: AdLoadData): Either<LoadResult2, LoadableAdapter>
}

/**
 * Gives each ad type's filler (and each banner) its loads: the placement's waterfall; for the
 * filler, the ad it loads goes into the ad type's cache, keyed by its instance.
 */
internal class AdPlacementResolverFactory(
    private val dispatchers: CoroutineDispatchers,
    private val adCacheRegistry: AdCacheRegistry? = null,
) {
    /**
     * For example, a FullscreenType with subtype Rewarded maps to REWARDED and any other
     * fullscreen subtype to INTERSTITIAL. A BannerType maps to BANNER and also hands its size to
     * the waterfall.
     */
    fun create(adCacheType: AdType2) = AdPlacementSource { adLoadData ->
        val adType = when (adCacheType) {
            is AdType2.BannerType -> AdType.BANNER
            is AdType2.FullscreenType ->
                if (adCacheType.subtype == AdType2.Subtype.Rewarded) AdType.REWARDED else AdType.INTERSTITIAL
        }
        val placement = Placement2(adType, adLoadData.placementId)
        val request = loadAdCoroutine(BiddingContextFactory, DefaultScope(), dispatchers, placement, adLoadData.lifecycleId)
        AppContainer.createWaterfall(
            placementId = placement.placementId,
            adType = adType,
            waterFallId = adLoadData.lifecycleId,
            useCache = true,
            prebidDisabled = false,
            activityRef = WeakReference(AppContainer.activityProvider.provide()),
            loadResultNotifier = LoadResultNotifierFactory.create(placement, adLoadData.uuid, null),
            waterfallFactory = WaterfallLoadedFactory(),
            bannerSize = (adCacheType as? AdType2.BannerType)?.size,
        ).load(adLoadData.lifecycleId, request, adLoadData.customProperties).also { result ->
            val loaded = (result as? Either.Success)?.value ?: return@also
            // With no primary instance the ad is returned but not cached; without an
            // adCacheRegistry nothing is cached either.
            val info = loaded.loadResult.findPrimaryInstance()?.information ?: return@also
            val instance = PlacementInstance(info.instanceName, info.instanceId, InstanceValue(info.ecpm, info.priority), placement.placementId)
            adCacheRegistry?.getOrCreateCache(adCacheType)?.add(PrioritizedCacheEntry(instance, CacheLoadInfo(loaded.loadable, loaded.loadResult)))
        }
    }
}

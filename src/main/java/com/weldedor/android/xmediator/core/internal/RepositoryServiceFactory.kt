/*
 * Builds one AdRepositoryService per ad type and memoizes it. getOrCreate returns the stored
 * service or assembles a new AdapterLoader. The loader combines the cache and placement resolver
 * obtained from the injected factories with an AdFiller, a promise factory and a validator. Those
 * last three, plus the filler's retry controller and semaphore, are created fresh for each new
 * service.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import java.util.concurrent.ConcurrentHashMap

internal class RepositoryServiceFactory(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val adInstanceCacheServiceFactory: AdCacheRegistry,
    private val adPlacementResolverFactory: AdPlacementResolverFactory,
    private val uuidProvider: () -> String,
) {
    /**
     * Holds the AdConfigRepository object itself, which is handed to each validator as its session
     * parameter source.
     */
    private val sessionParamsRepository = AdConfigRepository
    /**
     * Keyed by the type's toString value rather than by the AdType2 object.
     */
    private val caches = ConcurrentHashMap<String, AdRepositoryService>()

    fun getOrCreate(adCacheType: AdType2): AdRepositoryService {
        // On a hit, this returns the stored service. On a miss, it builds one and stores it under
        // the same string key before returning it.
        return caches[adCacheType.toString()]
            ?: createNewRepository(adCacheType).also {
                caches[adCacheType.toString()] = it
            }
    }

    private fun createNewRepository(adCacheType: AdType2): AdRepositoryService {
        // The cache is requested from the shared registry rather than created here.
        val cache = adInstanceCacheServiceFactory.getOrCreateCache(adCacheType)
        val marketplaceBidsSolver = adPlacementResolverFactory.create(adCacheType)

        // This one cache instance is handed to the placement provider factory, the loader, the
        // filler and the promise factory.
        val placementDataFactory = PlacementProviderFactory(cache, adCacheType)

        return AdapterLoader(
            coroutineDispatchers = coroutineDispatchers,
            cacheService = cache,
            adRepositoryFillerService = AdFiller(
                adCacheType = adCacheType,
                adCacheService = cache,
                adPlacementResolver = marketplaceBidsSolver,
                placementProviderFactory = placementDataFactory,
                uuidProvider = uuidProvider,
                coroutineDispatchers = coroutineDispatchers,
                retryService = RetryServiceController(AppVisibilityState(), coroutineDispatchers, logger = FillerMessageHandler(adCacheType)),
                semaphore = SemaphoreLimiter()
            ),
            adPromiseFactory = AdCacheConfig(cache, adCacheType),
            adRepositoryValidator = CachedPlacementChecker(
                sessionParamsRepository = sessionParamsRepository,
                adCacheType = adCacheType,
            ),
            adCacheType = adCacheType,
        )
    }
}

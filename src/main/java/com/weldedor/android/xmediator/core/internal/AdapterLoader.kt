/*
 * Serves ad requests from a placement cache. A request for a placement that isn't cached fails at
 * once. Otherwise the filler is told the placement is active, and the caller suspends until the
 * cache reports an added entry. That entry is then wrapped for the configured ad type. Close and
 * cache-config events are only forwarded to the filler service.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.utils.wrapCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

internal class AdapterLoader(
    coroutineDispatchers: CoroutineDispatchers,
    private val cacheService: AdCacheEntry,
    private val adRepositoryFillerService: FillerCallbacks,
    private val adPromiseFactory: AdCacheConfig,
    private val adRepositoryValidator: CachedPlacementChecker,
    adCacheType: AdType2
) : AdRepositoryService {

    /**
     * SupervisorJob keeps one failing child from cancelling the other pending requests in this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.default)
    private val tag = "$adCacheType(adRepository)"

    override suspend fun awaitCacheResult(loadData: AdLoadData): Either<LoadResult2, LoadableAdapter> {
        // Precondition: the validator must report the placement as cached, or the filler is never
        // contacted.
        if (!adRepositoryValidator.isCached(loadData.placementId)) {
            RepoLog.debug(tag, AdRepositoryErrorLog(loadData))
            return LoadResult2.NoAdRepositoryError.error()
        }
        // A lazy placement starts filling once an ad of it is asked for.
        adRepositoryFillerService.onPlacementActivated(loadData.placementId)
        // The observer is registered inside the callback block and gets the continuation through
        // ResumeEitherLambda. The request stays pending until the cache reports an addition.
        return wrapCallback(scope.coroutineContext) { continuation ->
            val observer = RepositoryCacheObserver(cacheService, adPromiseFactory, { RepoLog.debug(tag) { "took $it" } }, ResumeEitherLambda(this, continuation))
            cacheService.registerObserver(observer)
        }
    }

    override fun onAdClosed(placementId: String) {
        RepoLog.debug(tag) { "#onClose $placementId" }
        adRepositoryFillerService.onPlacementClosed(placementId)
    }

    override fun onCacheEvent(config: PlacementCacheConfig) {
        adRepositoryFillerService.startFiller(config)
    }

    private class RepositoryCacheObserver(
        private val adCacheService: AdCacheEntry,
        private val adPromiseFactory: AdCacheConfig,
        private val onClosed: (PrioritizedCacheEntry) -> Unit,
        private val callback: (LoadableAdapter?) -> Unit
    ) : AdCacheEntry.AdCacheListener {

        override fun onAdded(added: PlacementInstance) {
            RepoLog.debug("") { "onAdded: cache hit with $added" }
            // Unregistering before anything else means a later addition cannot resume the same
            // request a second time.
            adCacheService.unregisterObserver(this)
            // The branch follows the configured ad type, not the added instance. getBest may
            // return null, and then the callback receives null.
            val adLoaded = when (val adCacheType = adPromiseFactory.adCacheType) {
                is AdType2.BannerType -> {
                    val bannerEntry = adPromiseFactory.cacheService.getBest()
                    RepoLog.debug("", CacheHitMessage(bannerEntry))
                    bannerEntry?.let { LoadableHolder(adPromiseFactory.cacheService, it.internalLoadResult) }
                }
                is AdType2.FullscreenType -> {
                    val entry = adPromiseFactory.cacheService.getBest()
                    RepoLog.debug("", CacheHitMessage2(entry))
                    // Only fullscreen results carry the onClosed hook. Banner holders get no close
                    // callback.
                    entry?.let { PendingCacheLoad(adPromiseFactory.cacheService, it.internalLoadResult, onClosed) }
                }
            }
            callback(adLoaded)
        }

        override fun toString(): String {
            return "AdRepositoryCacheObserver"
        }

    }

}

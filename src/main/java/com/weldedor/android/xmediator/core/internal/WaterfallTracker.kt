/*
 * Tracks the results of one waterfall's instance loads and the queue of instances still to try.
 * recordFailure and recordSuccess append Bid entries to results, and a late success can replace an
 * earlier failure for the same instance. A success can also close the pending instance as skipped.
 * Server-bidding instances reported as already loaded are collected separately. pollNextConfig
 * hands out the next instance, preferring a cached resolution when caching is on.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadErrorMapper
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.Job
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.collections.ArrayDeque
import kotlin.time.Duration.Companion.milliseconds

/**
 * Tracks the load results of a waterfall and the queue of instances still to be tried.
 */
internal class WaterfallTracker(waterfallResolveData: WaterfallResolveData, private val configurationCache: AdSourceProvider) {

    /**
     * The placement and waterfall ids are read from the resolve data; the origin built
     * below uses these fields as named.
     */
    private val placementId = waterfallResolveData.placementId
    /**
     * Used together with placementId and sourceId to build the origin for already-loaded
     * instances.
     */
    private val waterfallId = waterfallResolveData.waterfall.id
    private val sourceId = waterfallResolveData.waterfall.sourceId
    private val loadJobs = ConcurrentHashMap<String, Job>()
    /**
     * The instance currently loading, with its start time. recordSuccess turns it into a skipped
     * failure when an earlier failed instance later succeeds.
     */
    private val pendingInstance = AtomicReference<PendingInstance?>(null)
    private val alreadyLoaded = mutableListOf<AdInstance>()
    /**
     * Queue of instances still to try, head first. pollNextConfig removes the head only when no
     * cached resolution replaces it.
     */
    private val pendingConfigs = ArrayDeque(InstanceOrdering.order(waterfallResolveData.instances))
    private val results = mutableListOf<Bid>()
    private val resolveStrategy = waterfallResolveData.waterfallType
    private var lastSuccess: LoadResult.Success? = null
    private var lastSelected: AdInstance? = null

    fun recordFailure(failure: LoadResult.Failure) {
        // Only server-bidding instances whose RequestFailed error is named ALREADY_LOADED are
        // kept, and only while the toggle is on. The failure bid below is recorded in every case.
        if (XMediatorToggles.isInstanceCachingAlreadyLoadedEnabled &&
            failure.error is AdapterLoadError.RequestFailed &&
            failure.error.errorName == "ALREADY_LOADED" &&
            failure.instance.adapterConfiguration.serverBidding
        ) {
            // An instance without an origin is tagged with this waterfall's ids and the
            // ALREADY_LOADED placement type.
            val loadedInstance = if (failure.instance.origin == null) {
                failure.instance.copy(origin = InstanceWaterfallOrigin(waterfallId = waterfallId, placementId = placementId, sourceId = sourceId, placementType = PlacementType.ALREADY_LOADED))
            } else {
                failure.instance
            }
            alreadyLoaded.add(loadedInstance)
        }
        results.add(
            Bid.Failure(
                info = failure.instance.toInformation(),
                latencyMetric = failure.latency.value.milliseconds,
                error = AdapterLoadErrorMapper.map(failure.error)
            )
        )
    }

    fun recordSuccess(result: LoadResult.Success, now: Long) {
        lastSuccess = result
        val current = pendingInstance.get()
        // A success for the instance currently pending is appended unchanged.
        if (current != null && current.instance.adapterConfiguration.id == result.instance.adapterConfiguration.id) {
            results.add(result.information)
            return
        }
        // A late success for an instance already recorded as failed replaces that failure but
        // keeps the failure's latency.
        val index = results.indexOfFirst { isSameInstance(result.instance, it.information, sourceId) && it is Bid.Failure }
        if (index != -1) {
            val existingInfo = results[index] as Bid.Failure
            results[index] = result.information.copy(latencyMetric = existingInfo.latencyMetric)
            val skipped = pendingInstance.get()
            if (skipped != null) {
                // The still-pending instance is recorded as skipped and then cleared. For example,
                // a start at 1000 and now at 1750 give a latency of 750 ms.
                results.add(
                    Bid.Failure(
                        info = skipped.instance.toInformation(),
                        latencyMetric = (now - skipped.startedAt).milliseconds,
                        error = InstanceError.Skipped("previous_instance_loaded")
                    )
                )
                pendingInstance.set(null)
            }
        } else {
            // No earlier failure matched, so the success is appended after a debug log.
            XMediatorLogger.debug(Category.waterfall, InstanceNotFoundLog)
            results.add(result.information)
        }
    }

    fun pollNextConfig(): AdInstance? {
        val current = pendingConfigs.firstOrNull()

         // With caching on, a cached resolution for the head's adapter configuration is returned
         // in its place, and the head stays queued.
         val nextConfig = if (XMediatorToggles.isInstanceCachingEnabled && current != null) {
             val key = CacheKey.from(current.adapterConfiguration)
             val cachedConfig =  configurationCache.findCached(key)?.resolutionInfo
             XMediatorLogger.debug(Category.waterfall, CacheMismatchLog(cachedConfig, current))
             cachedConfig
        } else null

        val finalConfig = nextConfig ?: pendingConfigs.removeFirstOrNull()

        // lastSelected is updated only for instances that carry an origin.
        if (finalConfig?.origin != null)
            lastSelected = finalConfig

        return finalConfig
    }

}

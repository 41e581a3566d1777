/*
 * Collects the outcome of each adapter load in one waterfall into a bid list, and puts successful
 * loads that are not the active instance into the ad cache. Successes and failures are appended to
 * results, and a success can overwrite an earlier failure of the same instance. When that happens,
 * the instance still active is logged as skipped and cleared. The activeInstance reference is read
 * by recordSuccess and cacheLoadResult, and cleared by recordSuccess and skipActiveOnLowMemory.
 * Before a result is stored or cached, withResolutionInfo tags its instance with this waterfall's
 * placement, waterfall and lifecycle ids if it has no origin yet.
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
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * adCacheService receives cache entries and internalLoadResultFactory builds their load models;
 * both are used only on the caching path.
 */
@Suppress("detekt:TooManyFunctions", "detekt:ImplicitNullableNothingType")
internal class WaterfallResolver(
    waterfallResolveData: WaterfallResolveData,
    val adCacheService: AdCacheEntry,
    val configCacheService: AdSourceProvider,
    val internalLoadResultFactory: InternalLoadResultFactory,
) {
    /**
     * These values are read from waterfallResolveData once, at construction; origin tags and
     * cached models take their ids from here.
     */
    val waterfallId = waterfallResolveData.waterfall.id
    val placementId = waterfallResolveData.placementId
    val lifecycleId = waterfallResolveData.waterfall.lifecycleId
    val waterfall = waterfallResolveData.waterfall
    val customProperties = waterfallResolveData.customProperties
    val adType = waterfallResolveData.adType
    /**
     * Its ordinal chooses the load strategy of cached models in loadInstance.
     */
    val loadType = waterfallResolveData.waterfallType

    // Mutable resolution state
    var currentInstance: CachedInstance? = null
    val inFlightJobs = ConcurrentHashMap<String, Job>()
    /**
     * Holds the instance currently loading and its start time; skip latencies are elapsedMs minus
     * startedAt, so callers must pass elapsedMs on the same time base as startedAt.
     */
    val activeInstance = AtomicReference<ActiveInstance?>(null)
    val pendingQueue = ArrayDeque(toCachedInstances(waterfallResolveData.instances))

    // Collected results
    val results = mutableListOf<Bid2>()
    /**
     * Instances whose adapter reported ALREADY_LOADED, tagged with that origin; their failure is
     * still recorded in results as well.
     */
    val alreadyLoadedResults = mutableListOf<CachedInstance>()
    /**
     * Overwritten by every recordSuccess call, so it holds the most recent success with its origin
     * set.
     */
    var lastSuccess: AdapterLoadResult.Success? = null

    /**
     * A success from the active instance's config is simply appended. Any other success replaces
     * the first Failure in results for the same instance in this lifecycle, keeping that failure's
     * latency, and any active instance is then recorded as skipped and cleared. If there is no
     * such failure, the success is appended after a debug log.
     */
    fun recordSuccess(result: AdapterLoadResult.Success, elapsedMs: Long) {
        val cachedInstance = withResolutionInfo(result.resolutionInfo, PlacementType.WATERFALL_RESULT)
        val storedResult = result.copy(resolutionInfo = cachedInstance)

        lastSuccess = storedResult

        val active = activeInstance.get()
        // Example: with active config id A, a late success from id B takes this branch, while a
        // success from A goes straight to the final append.
        if (active == null || active.instance.adapterConfiguration.id != cachedInstance.adapterConfiguration.id) {
            for (index in 0 until results.size) {
                val existing = results[index]
                if (storedResult.resolutionInfo.isSameInstance(
                        existing.information,
                        lifecycleId
                    ) &&
                    existing is Bid2.Failure
                ) {
                    // A previous failure of the same instance is replaced by its success
                    results[index] = storedResult.toBid().copy(latency = existing.latency)

                    // The running instance loses its slot because an earlier one succeeded; its
                    // latency is elapsedMs minus startedAt, e.g. 1200 - 500 gives 700 ms.
                    val activeSnapshot = activeInstance.get()
                    if (activeSnapshot != null) {
                        val skippedError = InstanceError.Skipped("previous_instance_loaded")
                        val skippedLatencyMs =
                            (elapsedMs - activeSnapshot.startedAt).toDuration(DurationUnit.MILLISECONDS)
                        results.add(Bid2.Failure(activeSnapshot.instance.information(), skippedLatencyMs, skippedError))
                        // Clearing the slot keeps skipActiveOnLowMemory from recording this
                        // instance a second time.
                        activeInstance.set(null)
                    }
                    // Only the first matching failure is replaced; returning here ends the search.
                    return
                }
            }
            // No earlier failure exists for this instance, so the success is appended as a new
            // bid.
            XMediatorLogger.debug(Category.waterfall, SoftTimeoutSuccessLogMessage)
            results.add(storedResult.toBid())
            return
        }
        // activeInstance is left set in this case.
        results.add(storedResult.toBid())
    }

    fun recordFailure(result: AdapterLoadResult.Failure) {
        // All four conditions must hold for the instance to be kept for reuse; the failure itself
        // is appended in every case.
        if (XMediatorToggles.isInstanceCachingAlreadyLoadedEnabled &&
            result.adapterLoadError is AdapterLoadError.RequestFailed &&
            result.adapterLoadError.errorName == "ALREADY_LOADED" &&
            result.resolutionInfo.adapterConfiguration.serverBidsInstanceCaching
        ) {
            val cachedInstance = withResolutionInfo(result.resolutionInfo, PlacementType.ALREADY_LOADED)
            alreadyLoadedResults.add(cachedInstance)
        }
        // The latency value is read as milliseconds, and the adapter error is mapped to an
        // instance error.
        results.add(
            Bid2.Failure(
                information = result.resolutionInfo.information(),
                latency = result.latency.value.toDuration(DurationUnit.MILLISECONDS),
                error = AdapterLoadErrorMapper.map(result.adapterLoadError)
            )
        )
    }

    /**
     * With no active instance, nothing is recorded and only the clear below runs.
     */
    fun skipActiveOnLowMemory(elapsedMs: Long) {
        activeInstance.get()?.let { activeInstance ->
            results.add(
                Bid2.Failure(
                    activeInstance.instance.information(),
                    latency = (elapsedMs - activeInstance.startedAt).toDuration(DurationUnit.MILLISECONDS),
                    error = InstanceError.Skipped("low_memory")
                )
            )
        }
        activeInstance.set(null)
    }

    /**
     * Returns false without caching when the success belongs to the active instance; otherwise it
     * returns what adCacheService.add reports.
     */
    suspend fun cacheLoadResult(result: AdapterLoadResult.Success): Boolean = when {
        activeInstance.get()?.let { it.instance.isSameInstanceAs(result.resolutionInfo, lifecycleId) } == true -> false
        // The id check also excludes a different instance object that shares the active config id.
        activeInstance.get()?.instance?.adapterConfiguration?.id == result.resolutionInfo.adapterConfiguration.id -> false
        else -> {
            val entry = loadInstance(result)
            val addResult = adCacheService.add(entry)
            XMediatorLogger.info(
                Category.adCache,
                SoftTimeoutLogMessage(this, addResult, entry)
            )

            addResult
        }
    }

    /**
     * The instance is tagged INSTANCE_SOFT_TIMEOUT unless it already has an origin. A load model
     * is then built from a one-bid list, and the entry is keyed by adapter name, id, ranking and
     * this placement.
     */
    suspend fun loadInstance(result: AdapterLoadResult.Success): PrioritizedCacheEntry {
        val insResult = withResolutionInfo(result.resolutionInfo, PlacementType.INSTANCE_SOFT_TIMEOUT)
        val modResult = result.copy(resolutionInfo = insResult)
        val model =
            internalLoadResultFactory.create(
                placementId,
                adType,
                waterfall,
                customProperties,
                mutableListOf(modResult.toBid()),
                emptyList(),
                insResult.adapterConfiguration,
                loadType,
                // The first declared load strategy maps to FAST, the other one to BASIC
                if (loadType.ordinal == 0) LoadStrategy.FAST else LoadStrategy.BASIC
            )

        // Taken from the tagged copy; withResolutionInfo keeps adapterConfiguration, so it matches
        // the original.
        val adapterConfiguration = modResult.resolutionInfo.adapterConfiguration
        return PrioritizedCacheEntry(
            cacheAdInfo =
                PlacementInstance(
                    name = adapterConfiguration.name,
                    instanceId = adapterConfiguration.id,
                    instanceValue = adapterConfiguration.toInstanceRanking(),
                    placementId = placementId
                ),
            cacheLoadInfo = CacheLoadInfo(modResult.adapter, model)
        )
    }

    /**
     * Only an instance without an origin is tagged, so the first tag wins: an instance already
     * tagged ALREADY_LOADED keeps that type when later passed with INSTANCE_SOFT_TIMEOUT.
     */
    fun withResolutionInfo(
        instance: CachedInstance,
        placementType: PlacementType
    ): CachedInstance =
        if (instance.origin ==
            null
        ) {
            instance.copy(
                adapterConfiguration = instance.adapterConfiguration,
                origin =
                InstanceWaterfallOrigin(
                    placementId = placementId,
                    waterfallId = waterfallId,
                    lifecycleId = lifecycleId,
                    type = placementType
                )
            )
        } else {
            instance
        }
}

/*
 * Runs one waterfall ad load. startWaterfall builds a resolver from the request, then suspends
 * until a selection is handed to the stored continuation. loadNextInstance takes the next queued
 * instance, preferring a cached bid when instance caching is on, and launches its load in the
 * shared coroutine scope. The load callbacks either record a success and finish, or record a
 * failure and move on to the next instance; a low-memory skip also finishes early. finishWaterfall
 * cancels in-flight jobs, reports unused server bids to the cache, may set a price threshold and
 * resumes the caller with the selection.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ResponseOwner(
    private val timeProvider: TimeProvider,
    internal val uuid: String,
    private val adapterLoaderFactory: AdRequestFactory,
    private val adCacheService: AdCacheEntry,
    private val configCacheService: AdSourceProvider,
    private val internalLoadResultFactory: InternalLoadResultFactory,
) : LoadCallback2 {
    /**
     * Created by buildResult; the callbacks, loadNextInstance and finishWaterfall all assume it is
     * set, so startWaterfall must run first.
     */
    private lateinit var waterfallResolverHelper: WaterfallResolver
    internal var customProperties: CustomProperties = CustomProperties()
    /**
     * Stored by startWaterfall and resumed by finishWaterfall with the final selection.
     */
    private var resultContinuation: SafeContinuation<AdSelection>? = null
    /**
     * Set when a success, a low-memory skip or an empty queue ends the waterfall; checked under
     * lock so that later callbacks are ignored.
     */
    private var isCompleted = false
    private val lock = Any()
    internal lateinit var coroutineScope: CoroutineScope
    private var lastResult: AdSelection? = null
    /**
     * Lifecycle id of the waterfall, passed with the active instance to decide whether a failure
     * belongs to the current slot.
     */
    internal var selectedAdapterId: String = ""
    internal var debugLabel: String = ""

    suspend fun startWaterfall(request: WaterfallResolveData): AdSelection {
        buildResult(request)
        // Captured before suspending so loadNextInstance and attemptLoading launch their loads in
        // the caller's context.
        coroutineScope = CoroutineScope(coroutineContext)
        // Suspends until finishWaterfall resumes the continuation; the first load starts only
        // after the continuation is stored, so a quick finish still has something to resume.
        return wrapCallback(coroutineContext) { safeContinuation ->
            resultContinuation = safeContinuation
            loadNextInstance()
        }
    }

    suspend fun buildResult(request: WaterfallResolveData) {
        val waterfall = request.waterfall
        // Live testing may narrow the instances to a single network before the resolver sees them.
        val filteredInstances = filterByLiveNetwork(request.instances)
        val filteredRequest = request.copyWithInstances(filteredInstances)

        waterfallResolverHelper =
            WaterfallResolver(filteredRequest, adCacheService, configCacheService, internalLoadResultFactory)
        selectedAdapterId = waterfall.lifecycleId
        lastResult = request.previousResults
        customProperties = request.customProperties
        debugLabel = "(${request.adType.value})"
    }

    /**
     * When live testing is on and a network is selected, keeps only the requests whose name equals
     * it. For example, selection "A" over requests named A and B keeps only A. A null or blank
     * selection returns the list unchanged.
     */
    suspend fun filterByLiveNetwork(adRequests: List<AdLoadRequest>): List<AdLoadRequest> {
        val targetNetworkId =
            if (!XMediatorToggles.liveTestingEnabled) null else AppContainer.getSelectedNetwork.execute()
        if (!targetNetworkId.isNullOrBlank()) {
            return adRequests.filter { adRequest ->
                adRequest.name == targetNetworkId
            }
        }
        return adRequests
    }

    fun skipActiveOnLowMemory() {
        // Does nothing before startWaterfall has built the resolver and scope, because both would
        // still be uninitialized.
        if (::waterfallResolverHelper.isInitialized && ::coroutineScope.isInitialized) {
            synchronized(lock) {
                if (!isCompleted) {
                    isCompleted = true
                    // Marks the active instance as skipped at the current time, then finishes with
                    // whatever was already loaded.
                    waterfallResolverHelper.skipActiveOnLowMemory(timeProvider.now())
                    finishWaterfall()
                }
            }
        }
    }

    override suspend fun onLoaded(result: AdapterLoadResult.Success) {
        // A success that the resolver takes into its cache stops here; only an uncached success
        // completes the waterfall.
        val cached = waterfallResolverHelper.cacheLoadResult(result)
        if (cached) return
        onResultReady(result)
    }

    override fun onFailure(failure: AdapterLoadResult.Failure) {
        XMediatorLogger.debug(Category.arTag) {
            LogMessage(this) {
                val adapterConfig = failure.resolutionInfo.adapterConfiguration
                "${adapterConfig.name} instance failed after ${failure.latency} ms: ${failure.adapterLoadError}"
            }
        }
        synchronized(lock) {
            // Failures that arrive after completion, or that come from an instance other than the
            // active one, are dropped, so a stale callback does not advance the queue.
            if (isCompleted) return
            val failedSlot = failure.resolutionInfo
            val matchesCurrentSlot =
                failedSlot.isSameInstanceAs(
                    waterfallResolverHelper.activeInstance.get()?.instance,
                    selectedAdapterId,
                )

            if (!matchesCurrentSlot) return

            waterfallResolverHelper.recordFailure(failure)
            val adapterId = failure.resolutionInfo.adapterConfiguration.id
            // Dropping the job means finishWaterfall will not try to cancel this failed load.
            waterfallResolverHelper.inFlightJobs.remove(adapterId)
            loadNextInstance()
        }
    }

    // Same as onFailure, but without logging and leaving the in-flight job registered.
    override fun onSoftFailure(failure: AdapterLoadResult.Failure) {
        synchronized(lock) {
            if (isCompleted) return
            val failedSlot = failure.resolutionInfo
            val matchesCurrentSlot =
                failedSlot.isSameInstanceAs(
                    waterfallResolverHelper.activeInstance.get()?.instance,
                    selectedAdapterId,
                )

            if (!matchesCurrentSlot) return

            waterfallResolverHelper.recordFailure(failure)
            loadNextInstance()
        }
    }

    fun onResultReady(result: AdapterLoadResult.Success) {
        XMediatorLogger.info(Category.arTag) {
            LogMessage(this, InstanceSuccessMessage2(result))
        }
        synchronized(lock) {
            // Only the first success wins; any later one returns here without touching the
            // recorded results.
            if (isCompleted) return
            isCompleted = true
            waterfallResolverHelper.recordSuccess(result, timeProvider.now())
            waterfallResolverHelper.inFlightJobs.remove(result.resolutionInfo.adapterConfiguration.id)
            finishWaterfall()
        }
    }

    fun loadNextInstance() {
        val bulkBidResult: CachedInstance?
        with(waterfallResolverHelper) {
            // Peeks without removing, so a cached hit leaves the queued candidate in place for a
            // later turn.
            val candidate = pendingQueue.firstOrNull()
            // Prefer an already cached instance for the next candidate when instance caching is on.
            if (XMediatorToggles.isInstanceCachingEnabled && candidate != null) {
                val cachedEntry = configCacheService.requestBid(candidate.toCacheableConfiguration().instanceValue)
                bulkBidResult = cachedEntry?.resolutionInfo
                XMediatorLogger.debug(Category.arTag) {
                    "Cached instance found: $bulkBidResult for $candidate"
                }
            } else {
                bulkBidResult = null
            }
            // A cached bid takes this turn; otherwise the head of the queue is removed. An empty
            // queue gives null, which ends the waterfall.
            val nextEntry = bulkBidResult ?: pendingQueue.removeFirstOrNull()
            // currentInstance is replaced only by entries that have a non-null origin.
            if (nextEntry?.origin != null) {
                currentInstance = nextEntry
            }
            if (nextEntry == null) {
                isCompleted = true
                finishWaterfall()
            } else {
                // Launched rather than awaited, so callers that hold lock, such as onFailure, do
                // not suspend while holding it.
                coroutineScope.launch {
                    nextEntry.attemptLoading()
                }
            }
        }
    }

    /**
     * The instance becomes the active one and loads under its own timeout. The job is registered
     * under the adapter id so finishWaterfall can cancel it. join keeps this coroutine alive until
     * the load ends.
     */
    private suspend fun CachedInstance.attemptLoading() {
        val adapterLoader = adapterLoaderFactory.build()
        waterfallResolverHelper.activeInstance.set(ActiveInstance(this, timeProvider.now()))
        val job =
            coroutineScope.launch { SendCustomPropertiesAction(adapterLoader, this@attemptLoading, this@ResponseOwner)() }
        job.invokeOnCompletion(CancellationHandler2(this@ResponseOwner, adapterLoader))
        waterfallResolverHelper.inFlightJobs[adapterConfiguration.id] = job
        job.join()
    }

    fun finishWaterfall(): AdSelection {
        with(waterfallResolverHelper) {
            // Cancels loads that are still running, for example when a low-memory skip ends the
            // waterfall, and clears them so they are not cancelled twice.
            inFlightJobs.values.forEach { it.cancel() }
            inFlightJobs.clear()

            // Queued server-bidding entries, together with the results already loaded, are the
            // ones handed to the cache's isEligible.
            val pendingResults =
                pendingQueue.filter { it.adapterConfiguration.mode == BiddingMode.SERVER_BIDDING }

            val unusedBids =
                pendingResults.map {
                    val attemptType =
                        when (it.adapterConfiguration.mode) {
                            BiddingMode.SERVER_BIDDING -> PlacementType.SERVER_BIDDING
                            BiddingMode.CLIENT_BIDDING -> PlacementType.CLIENT_BIDDING
                            else -> PlacementType.WATERFALL_RESULT
                        }
                    withResolutionInfo(it, attemptType)
                }

            configCacheService.isEligible(
                ArrayList((unusedBids + alreadyLoadedResults).map {
                    it.toCacheableConfiguration()
                }),
            )

            // Every entry still queued, whatever its mode, is also recorded as an unused result in
            // the selection.
            results.addAll(pendingQueue.map { Bid2.Unused(it.information()) })

            // lastSuccess is the winner; when nothing loaded, the winner, instance and data are
            // all null and the threshold is set to null.
            val bestInstance = lastSuccess
            val waterfallResult = bestInstance?.toBid()
            val bestPrice = waterfallResult?.ecpm

            // FAST resolutions leave the cache threshold untouched.
            if (loadType != ResolutionSpeed.FAST) {
                configCacheService.setThreshold(bestPrice)
            }
            val selection =
                AdSelection(
                    results = results.toList(),
                    winner = waterfallResult,
                    instance = bestInstance?.resolutionInfo,
                    data = bestInstance,
                )
            // Null when finishWaterfall runs without startWaterfall having stored a continuation;
            // the selection is then only returned.
            resultContinuation?.resume(selection)
            return selection
        }
    }
}

/*
 * Tracks a fill state for each placement and decides which placements to load into the ad cache.
 * Cache events (placement closed, ad removed, placement activated) and startFiller each change one
 * placement's status or priority and then call fillPlacements, all wrapped in runInFiller so the
 * work runs on this filler's scope through the transaction runner. fillPlacements cancels pending
 * retry timers and counts free concurrency slots. It then picks candidates tier by tier against
 * the cache thresholds, marks them RUNNING and launches a fill for each, or schedules a delayed
 * retry when nothing qualifies. Until startFiller has initialized the provider, fillPlacements
 * selects nothing.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class AdFiller(
    adCacheType: AdType2,
    private val adCacheService: AdCacheEntry,
    internal val adPlacementResolver: AdPlacementSource,
    private val placementProviderFactory: PlacementProviderFactory,
    internal val uuidProvider: () -> String,
    coroutineDispatchers: CoroutineDispatchers,
    internal val retryService: RetryServiceController,
    private val semaphore: TransactionRunner,
) : FillerCallbacks, AdCacheEntry.AdCacheListener {
    internal val fillerTag = "$adCacheType(filler)"
    /**
     * Starts from the ad type's default config; startFiller swaps in a provider built from the
     * real config.
     */
    internal var placementProvider: PlacementProvider =
        placementProviderFactory.create(PlacementCacheConfig.Factory.createDefault(adCacheType))
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope and the other
     * fills.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.default)

    init {
        // Registering in init lets cache events such as onAdRemoved reach this filler from
        // construction on.
        adCacheService.registerObserver(this)
    }

    /**
     * The when stops at the first match, so a WAITING placement is reset to IDLE with HIGH
     * priority and skips the toggle branch; an unknown id changes no state but still triggers a
     * fill pass.
     */
    override fun onPlacementClosed(placementId: String) {
        runInFiller {
            RepoLog.info(fillerTag) { "close ad $placementId" }
            with(placementProvider) {
                placementStates[placementId]?.let { placementState ->
                    when {
                        placementState.status == PlacementStatus.WAITING -> {
                            placementStates[placementState.placementId] = placementState.copy(
                                status = PlacementStatus.IDLE,
                                priority = PlacementPriority.HIGH,
                                lastUpdate = clock.now()
                            )
                        }
                        // Reached only for non-WAITING placements; with the toggle on, a NO_FILL
                        // or FAILED placement returns to HIGH so it is tried again at once rather
                        // than after its retry delay.
                        XMediatorToggles.adRepositoryResetRetryOnClose -> {
                            if (placementState.priority in
                                listOf(
                                    PlacementPriority.NO_FILL,
                                    PlacementPriority.FAILED
                                )
                            ) placementStates[placementState.placementId] = placementState.copy(
                                priority = PlacementPriority.HIGH,
                                lastUpdate = clock.now()
                            )
                        }
                    }
                }
            }
            fillPlacements()
        }
    }

    /**
     * Only IDLE placements whose priority ranks above NO_FILL react to a removed ad.
     */
    override fun onAdRemoved(removed: PlacementInstance) {
        runInFiller {
            placementProvider.run {
                placementStates[removed.placementId]?.let { state ->
                    if (state.status == PlacementStatus.IDLE &&
                        state.priority > PlacementPriority.NO_FILL
                    ) {
                        // Fullscreen placements that fill on create are parked as WAITING until
                        // onPlacementClosed makes them IDLE again; other placements are marked for
                        // an immediate HIGH refill.
                        if (adType is AdType2.FullscreenType && state.fillOnCreate)
                            placementStates[state.placementId] = state.copy(
                                status = PlacementStatus.WAITING,
                                lastUpdate = clock.now()
                            )
                        else
                            placementStates[state.placementId] = state.copy(
                                status = PlacementStatus.IDLE,
                                priority = PlacementPriority.HIGH,
                                lastUpdate = clock.now()
                            )
                    }
                }
            }
            fillPlacements()
        }
    }

    override fun onPlacementActivated(placementId: String) {
        runInFiller {
            RepoLog.info(fillerTag) { "fill ad $placementId" }
            with(placementProvider) {
                placementStates[placementId]?.let {
                    // Only LAZY placements are promoted; a placement already IDLE or RUNNING is
                    // left as it is.
                    if (it.status == PlacementStatus.LAZY) placementStates[it.placementId] =
                        it.copy(
                            status = PlacementStatus.IDLE,
                            priority = PlacementPriority.HIGH,
                            lastUpdate = clock.now()
                        )
                }
            }
            fillPlacements()
        }
    }

    override fun startFiller(adTypeConfig: PlacementCacheConfig) {
        RepoLog.info(fillerTag) { "start filler with $adTypeConfig" }
        // The provider is replaced at once on the caller's thread, before the seeding job runs.
        placementProvider = placementProviderFactory.create(adTypeConfig)
        runInFiller {
            with(placementProvider) {
                // compareAndSet seeds the states at most once for this provider, even if several
                // jobs race.
                if (initialized.compareAndSet(false, true)) {
                    // Adding the index gives placements distinct rising timestamps in config
                    // order, e.g. now, now+1, now+2. Eager entries are written after lazy ones, so
                    // an id listed in both ends up IDLE.
                    config.lazyPlacements.forEachIndexed { i, options ->
                        placementStates[options.placementId] = PlacementFillState(
                            options.placementId,
                            PlacementStatus.LAZY,
                            PlacementPriority.HIGH,
                            options.singleLoad,
                            options.fillOnCreate,
                            clock.now() + i
                        )
                    }
                    config.eagerPlacements.forEachIndexed { i, options ->
                        placementStates[options.placementId] = PlacementFillState(
                            options.placementId,
                            PlacementStatus.IDLE,
                            PlacementPriority.HIGH,
                            options.singleLoad,
                            options.fillOnCreate,
                            clock.now() + i
                        )
                    }
                }
            }
            fillPlacements()
        }
    }

    /**
     * A null delay means no retry is due, so nothing is scheduled.
     */
    suspend fun resolvePlacement() {
        val delay = placementProvider.nextRetryDelay()
        if (delay != null) {
            RepoLog.info(fillerTag, RetryDelayMessage(delay))
            scope.launch { RefreshCoroutine(this@AdFiller, delay)() }
        }
    }

    /**
     * Returns at once; the action runs later in a coroutine, passed to the transaction runner with
     * an empty key.
     */
    fun runInFiller(action: suspend () -> Unit) {
        scope.launch {
            semaphore.withTransaction("", action)
        }
    }

    internal suspend fun fillPlacements() {
        retryService.logger?.invoke("RetryService is canceled")
        // Pending retry timers are dropped before recomputing so an old retry does not fire
        // alongside this pass.
        retryService.timers.forEach { it.cancel() }
        val placementIds = placementProvider.run {
            if (!initialized.get()) return@run null
            val concurrent = config.concurrency
            val running =
                placementStates.values.count { it.status === PlacementStatus.RUNNING }
            // Free slots, e.g. parallelism 3 with 1 RUNNING placement leaves 2.
            val concurrentPlacements = concurrent.parallelism - running
            val adsResolved: List<PrioritizedCacheEntry.CacheLoadResult> = adCacheService.getAll()
            if (concurrentPlacements <= 0) return@run null
            // Once the cache holds highThreshold entries or more, filling stops.
            if (adsResolved.size >= config.cacheConfiguration.highThreshold) return@run null

            val minPriority = priority()

            // HIGH candidates always win. NORMAL is considered only when minPriority allows it and
            // the cache is below lowThreshold, and it goes through select. NO_FILL and then FAILED
            // need to rank strictly above minPriority. E.g. lowThreshold 2, one cached ad and no
            // HIGH candidates gives the NORMAL candidates passed through select.
            val highPriority = candidates(PlacementPriority.HIGH, adsResolved)
                ?: (if (PlacementPriority.NORMAL >= minPriority && adsResolved.size < config.cacheConfiguration.lowThreshold) {
                    candidates(PlacementPriority.NORMAL, adsResolved)?.let {
                        select(it, adsResolved)
                    }
                } else null)
                ?: ((if (PlacementPriority.NO_FILL > minPriority && adsResolved.size < config.cacheConfiguration.lowThreshold) {
                    candidates(PlacementPriority.NO_FILL, adsResolved)
                } else null)
                    ?: (if (PlacementPriority.FAILED > minPriority) {
                        candidates(PlacementPriority.FAILED, adsResolved)
                    } else null))
                    // No-fill and failed placements are only retried once the retry delay has elapsed
                    ?.takeIf { retryDelayMillis() == 0L }

            if (highPriority == null) return@run null
            // At most the free slots are taken, e.g. 5 candidates and 2 slots picks the first 2.
            val selected = highPriority.take(concurrentPlacements)
            // Marking them RUNNING before launch makes the next pass count them and not pick them
            // again.
            selected.forEach { deferred ->
                placementStates[deferred.placementId] =
                    deferred.copy(
                        status = PlacementStatus.RUNNING,
                        lastUpdate = clock.now()
                    )
            }
            XMediatorLogger.info(
                RepoLog.repoTag,
                PrefixedLogMessage(
                    this@run,
                    FillRequest(this@run, adsResolved)
                )
            )
            selected.map { it.placementId }
        }
        if (placementIds != null) {
            // Each fill runs in its own coroutine, outside the transaction that chose it.
            placementIds.forEach { id ->
                scope.launch {
                    fillPlacement(id)
                }
            }
        } else {
            // Nothing to fill right now: schedule the next retry instead
            resolvePlacement()
        }
    }
}

package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.pow

internal enum class PlacementStatus { LAZY, IDLE, RUNNING, WAITING }

/** Fill priorities, best first: a placement that failed or did not fill waits for its retry. */
internal enum class PlacementPriority { HIGH, NORMAL, NO_FILL, FAILED }

internal data class PlacementFillState(
    val placementId: String,
    val status: PlacementStatus,
    val priority: PlacementPriority,
    val singleLoad: Boolean,
    val fillOnCreate: Boolean,
    val lastUpdate: Long,
)

internal class PlacementProviderFactory(cache: AdCacheEntry, private val adType: AdType2) {
    /**
     * Each call builds a new provider on the system clock, so providers share no fill state.
     */
    fun create(config: PlacementCacheConfig) = PlacementProvider(config, adType, SystemTimeClock())
}

/**
 * The fill state of one ad type's placements under one configuration: which placements to load
 * next, and when placements that failed or did not fill may load again.
 */
internal class PlacementProvider(val config: PlacementCacheConfig, val adType: AdType2, val clock: TimeProvider) {
    val name = "$adType(placements)"
    val logPrefix get() = name
    val initialized = AtomicBoolean(false)
    val placementStates = ConcurrentHashMap<String, PlacementFillState>()
    /**
     * This exposes the same concurrent map read-only.
     */
    val placements: Map<String, PlacementFillState> get() = placementStates
    /**
     * Counts failures since the last activate; close and deactivate add one each.
     */
    private var failures = 0
    private var lastFailure = 0L

    /** The worst priority among the loads in progress bounds which tiers a pass may add. */
    fun priority(): PlacementPriority =
        placementStates.values.filter { it.status == PlacementStatus.RUNNING }.maxOfOrNull { it.priority }
            ?: PlacementPriority.HIGH

    /** Idle placements of [priority], longest waiting first; a single-load placement only while none of its ads is cached. */
    fun candidates(priority: PlacementPriority, cached: List<PrioritizedCacheEntry.CacheLoadResult>) =
        placementStates.values
            .filter { it.status == PlacementStatus.IDLE && it.priority == priority }
            .filter { state -> !state.singleLoad || cached.none { it.cacheAdInfo.placementId == state.placementId } }
            .sortedBy { it.lastUpdate }
            .takeIf { it.isNotEmpty() }

    /** Placements with the fewest cached ads first. */
    fun select(candidates: List<PlacementFillState>, cached: List<PrioritizedCacheEntry.CacheLoadResult>) =
        candidates.sortedBy { state -> cached.count { it.cacheAdInfo.placementId == state.placementId } }

    /**
     * A single fill resets the backoff for all placements, not just this one.
     */
    fun activate(placementId: String) = update(placementId, PlacementPriority.NORMAL).also { failures = 0 }

    /**
     * close and deactivate both stamp a new failure time, which restarts the retry wait.
     */
    fun close(placementId: String) = update(placementId, PlacementPriority.NO_FILL).also { failed() }

    fun deactivate(placementId: String) = update(placementId, PlacementPriority.FAILED).also { failed() }

    /** Milliseconds until placements that failed or did not fill may load again; 0 when they may. */
    fun retryDelayMillis(): Long {
        if (failures == 0) return 0L
        // Capped exponential wait; with baseDelay 1000, factor 2 and exponent 3, one failure gives
        // 1000, three give 4000, and ten stay at 8000.
        val delay = config.retry.baseDelay *
            config.retry.factor.toDouble().pow(minOf(failures - 1, config.retry.exponent)).toLong()
        // Remaining wait from the last failure: a failure at 5000 with delay 4000 and now at 7000
        // leaves 2000. Once past due, the result is 0.
        return (lastFailure + delay - clock.now()).coerceAtLeast(0L)
    }

    /** The wait before the next fill pass, when placements wait for their retry; null otherwise. */
    fun nextRetryDelay(): Duration? = retryDelayMillis().takeIf { delay ->
        delay > 0 && placementStates.values.any {
            // By declaration order only NO_FILL and FAILED reach this test, so HIGH and NORMAL
            // placements never hold a pass back.
            it.status == PlacementStatus.IDLE && it.priority >= PlacementPriority.NO_FILL
        }
    }?.let { Duration(it) }

    private fun update(placementId: String, priority: PlacementPriority) {
        // Unknown ids are ignored; a known one goes back to IDLE with a fresh lastUpdate.
        placementStates[placementId]?.let {
            placementStates[placementId] =
                it.copy(status = PlacementStatus.IDLE, priority = priority, lastUpdate = clock.now())
        }
    }

    private fun failed() {
        failures++
        lastFailure = clock.now()
    }
}

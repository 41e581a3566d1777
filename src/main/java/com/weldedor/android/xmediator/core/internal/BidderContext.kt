/*
 * Keeps per-session bidding stats in memory and forwards waterfall results and clears to an
 * optional persistent store. The memory side holds latencies by network name, the ten latest
 * delays, the 100 latest ecpm values per placement and a load counter per placement. statsSource
 * stays null until setEnvironment runs, so results before then stay only in memory and their store
 * writes are skipped. Every store call is launched on the scope and switched to the store's own
 * dispatcher. loadBiddingParams hands this object to collectStats.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.safeLaunch
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

/** The names the init setup, the stats loaders and the waterfall give the same stats store. */
internal typealias StatsProvider = BidderContext
internal typealias StatsTracker = BidderContext

internal class BidderContext(
    coroutineContext: CoroutineContext,
    internal var statsSource: StatsSource?,
    private val sessionManager: SessionManager,
    private val openEnvironment: () -> StatsSource?,
) : SessionRepository {
    internal val sessionTime = StatsRegistry(sessionManager)
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope or the launches that follow
     * it.
     */
    internal val coroutineScope = CoroutineScope(SupervisorJob() + coroutineContext)

    /** Opens the stored stats once the SDK is initialized; until then only memory holds them. */
    fun setEnvironment() {
        // Replaces any earlier store; a null result leaves persistence off.
        statsSource = openEnvironment()
        // The stored waterfall results older than the retention period go once the store opens
        coroutineScope.safeLaunch { statsSource?.let { withContext(it.dispatcher) { SuspendCallRunner(it).execute() } } }
    }

    override fun recordLatency(name: String, latency: Long) {
        // A repeat name overwrites its earlier latency, and every call republishes the full key
        // set rather than just this name.
        sessionTime.timestamps[name] = latency
        AdapterRegistry.putProperty(propertyKey(SdkProperty.NETWORK_READY) to getNetworks(), InfoLevel.LOW)
    }

    override fun getNetworks(): List<String> = sessionTime.timestamps.keys.toList()

    override fun setDelay(value: Long) {
        sessionTime.sessionTimes.offer(value)
        // Keeps only the ten newest delays: an eleventh offer makes the size 11, and poll drops
        // the oldest.
        if (sessionTime.sessionTimes.size > 10) {
            sessionTime.sessionTimes.poll()
        }
    }

    override fun addEvent(statsWaterfallResult: StatsWaterfallResult) {
        val pid = statsWaterfallResult.placementId
        val ecpm = statsWaterfallResult.ecpm

        // The queue for a placement is created on its first result; the 101st ecpm evicts the
        // oldest, so 100 remain.
        val queue = sessionTime.fpsSamples.getOrPut(pid) { ConcurrentLinkedQueue() }
        queue.add(ecpm)
        if (queue.size > 100) {
            queue.poll()
        }

        // Failures inside the launched block are logged, not rethrown
        coroutineScope.safeLaunch {
            // The store is read when the coroutine runs, not when the event is added.
            statsSource?.let { holder ->
                withContext(holder.dispatcher) {
                    holder.recordWaterfallResult(statsWaterfallResult)
                }
            }
        }
    }

    override suspend fun loadBiddingParams(
        placementId: String
    ): Map<String, Any> = withContext(coroutineScope.coroutineContext) {
        // Runs with the scope's context, so collectStats gets this object as its stats source.
        collectStats(this@BidderContext, placementId)
    }

    override fun markNetworkLoaded(placementId: String) {
        sessionTime.counters.putIfAbsent(placementId, AtomicInteger(0))
        // The first call for a placement inserts 0 and then raises it to 1; later calls only
        // increment.
        sessionTime.counters[placementId]?.incrementAndGet()
    }

    override fun clear() {
        // Only the persistent store is cleared; the in-memory delays, samples, latencies and
        // counters stay as they are.
        coroutineScope.safeLaunch {
            statsSource?.let { holder ->
                withContext(holder.dispatcher) {
                    holder.clear()
                }
            }
        }
    }
}

/*
 * Stores waterfall results through a Room-backed DAO and serves statistics built from them. On
 * construction it registers itself as a session observer and seeds counter from the stored count
 * on dispatcher. dispose seeds it again when the client-session-id toggle is on. Histogram maps
 * are memoized per key in cache until clear is called. The session, snapshot and last-CPM queries
 * pass this instance to helper objects that use it.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase
import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext

internal class StatsSource(
    database: XMediatorDatabase,
    sessionManager: SessionManager,
    internal val dispatcher: CoroutineContext,
    private val timeProvider: (Int) -> Long,
    internal val clock: TimeProvider,
) : Disposable {

    companion object {
        const val LOG_TIME_RANGE = 3000
        const val SESSION_CPMS_LIMIT = 10
        const val PREVIOUS_SESSIONS = 3
        const val LAST_CPMS = 4
    }

    /**
     * Seeding runs in a launched coroutine, so reads made right after construction may still see
     * 0.
     */
    internal val counter = AtomicLong(0L)
    internal val repository = LoggingWaterfallResultsDao(database.dao())
    /**
     * Histogram maps built by loadHistogram, keyed by the same key passed to getCachedStats.
     */
    internal val cache = ConcurrentHashMap<String, Map<String, Any>>()

    init {
        sessionManager.addSessionChangeObserver(this)
        incrementCounter()
    }

    private fun incrementCounter() {
        CoroutineScope(dispatcher).launch {
            // Continues numbering after the stored count, or starts at 0 when nothing is stored
            val currentCount = repository.getCount()
            counter.set((currentCount ?: -1) + 1)
        }
    }

    suspend fun reportAfterDelay() {
        // The value derived from the retention period is passed, with LOG_TIME_RANGE, to both
        // store calls.
        val trId = timeProvider(AdConfigRepository.statsConfig.retentionPeriod)
        repository.storeWithTime(LOG_TIME_RANGE, trId)
        repository.storeWithDelay(LOG_TIME_RANGE, trId)
    }

    suspend fun getCachedStats(key: String): Map<String, Any> {
        // Check-then-put is not atomic. Two concurrent misses for one key may both load, and the
        // later result stays.
        return cache[key] ?: loadHistogram(key).also { cache[key] = it }
    }

    suspend fun elapsedSince(key: String): Long? {
        val trId = repository.getCountByKey(key)
        // Returns null when the DAO has no value for the key. Otherwise it returns clock.now()
        // minus that stored value.
        return trId?.let { clock.now() - it }
    }

    internal suspend fun loadHistogram(key: String): Map<String, Any> {
        val trId = timeProvider(AdConfigRepository.statsConfig.histogramPeriod)
        // Each stored count is converted to Float, and the resulting stat keys carry the hist_
        // prefix.
        val counts = repository.findByTime(trId, key).map { it.toFloat() }
        return counts.buildImpressionStats(prefix = "hist_")
    }

    /** Stores the result of a waterfall, then refreshes the placement's cached stats. */
    suspend fun recordWaterfallResult(result: StatsWaterfallResult) = SessionStartAction(result, this).start()

    /**
     * The session lookup is capped at SESSION_CPMS_LIMIT (10).
     */
    suspend fun fetchSessionInfo(session: String) = FetchLambda(this, session, SESSION_CPMS_LIMIT)()

    /**
     * Groups the placement's data over PREVIOUS_SESSIONS (3) sessions.
     */
    suspend fun volatileSnapshots(placementId: String) = placementGrouping(this, placementId, PREVIOUS_SESSIONS)

    /**
     * Fetches at most LAST_CPMS (4) values for the placement.
     */
    suspend fun lastCpms(placementId: String) = FetchCachedAdsLambda(this, placementId, LAST_CPMS)()

    fun clear() = cache.clear()

    /**
     * This only reseeds counter, and only when the toggle is on. The histogram cache is not
     * cleared here.
     */
    override fun dispose() {
        if (XMediatorToggles.isClientSessionIdForStatsEnabled) {
            incrementCounter()
        }
    }
}

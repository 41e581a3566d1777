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
    private val context: CoroutineContext,
    private val timeProvider: (Int) -> Long,
    private val clock: TimeProvider,
) : Disposable {

    companion object {
        const val LOG_TIME_RANGE = 3000
    }

    private val counter = AtomicLong(0L)
    private val repository = LoggingWaterfallResultsDao(database.dao())
    private val cache = ConcurrentHashMap<String, Map<String, Any>>()

    init {
        sessionManager.addSessionChangeObserver(this)
        incrementCounter()
    }

    private fun incrementCounter() {
        CoroutineScope(context).launch {
            // Continues numbering after the stored count, or starts at 0 when nothing is stored
            val currentCount = repository.getCount()
            counter.set((currentCount ?: -1) + 1)
        }
    }

    suspend fun reportAfterDelay() {
        val trId = timeProvider(AdConfigRepository.statsConfig.retentionPeriod)
        repository.storeWithTime(LOG_TIME_RANGE, trId)
        repository.storeWithDelay(LOG_TIME_RANGE, trId)
    }

    suspend fun getCachedStats(key: String): Map<String, Any> {
        // Check-then-put is not atomic. Two concurrent misses for one key may both load, and the
        // later result stays. This class never clears entries.
        return cache[key] ?: loadHistogram(key).also { cache[key] = it }
    }

    suspend fun elapsedSince(key: String): Long? {
        val trId = repository.getCountByKey(key)
        // Null when nothing is stored for the key; otherwise the milliseconds from the stored
        // value to now.
        return trId?.let { clock.now() - it }
    }

    private suspend fun loadHistogram(key: String): Map<String, Any> {
        val trId = timeProvider(AdConfigRepository.statsConfig.histogramPeriod)
        val counts = repository.findByTime(trId, key).map { it.toFloat() }
        return buildImpressionStats(prefix = "hist_", floatArray = counts)
    }

    override fun dispose() {
        // Re-reads the stored count only when the toggle is on; otherwise the counter keeps its
        // current value.
        if (XMediatorToggles.isClientSessionIdForStatsEnabled) {
            incrementCounter()
        }
    }
}

/*
 * Assembles an ordered map of statistics for one placement from the provider's session data, the
 * optional stats source, three CPM loaders and the session id. Entries go into a LinkedHashMap in
 * a fixed sequence, so later writes replace earlier ones that share a key. Exceptions from the
 * stats source are logged and skipped, so the remaining stats are still collected.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.toDebugMessage
import com.drabenex.xmediator.core.utils.toWarningMessage
import kotlinx.coroutines.withContext

internal suspend fun collectStats(statsProvider: StatsProvider, placementId: String): Map<String, Any> {
    val stats = linkedMapOf<String, Any>()
    // A placement with no samples yields an empty list, so impression stats are still built from
    // it.
    val placementFpsSamples = statsProvider.sessionTime.fpsSamples[placementId]?.toList().orEmpty()
    val impressionStats = placementFpsSamples.buildImpressionStats(prefix = "")
    stats.putAll(impressionStats)

    try {
        statsProvider.statsSource?.let {
            val dynamicStats = it.getCachedStats(placementId)
            dynamicStats?.let { stats.putAll(dynamicStats) }
        }
    } catch (t: Throwable) {
        XMediatorLogger.warning(message = t.toWarningMessage())
        XMediatorLogger.debug(message = t.toDebugMessage())
    }

    val avgLatency = when {
        // -1 marks that no round trips were timed; otherwise the mean is truncated, so samples 100
        // and 151 average 125.5 and store 125.
        statsProvider.sessionTime.sessionTimes.isEmpty() -> -1L
        else -> statsProvider.sessionTime.sessionTimes.average().toLong()
    }

    stats[StatsKey.ROUND_TRIP_LATENCY.toLowercaseName()] = avgLatency

    // Each CPM loader runs in the provider scope's context, and a null result leaves its key out
    // of the map.
    withContext(statsProvider.coroutineScope.coroutineContext) {
        SessionCpmsLoader(statsProvider, placementId).load()
    }?.let {
        stats["session_cpms"] = it
    }

    withContext(statsProvider.coroutineScope.coroutineContext) {
        loadPreviousSessionCpms(statsProvider, placementId)
    }?.let {
        stats["previous_session_cpms"] = it
    }

    withContext(statsProvider.coroutineScope.coroutineContext) {
        lastFourCpmsLoader(statsProvider, placementId)
    }?.let {
        stats["last_four_cpms"] = it
    }

    try {
        statsProvider.statsSource?.let {
            val timeSinceLastAd = it.elapsedSince(placementId)
            timeSinceLastAd?.let { time ->
                stats["time_since_last_ad"] = time
            }
        }
    } catch (t: Throwable) {
        XMediatorLogger.warning(message = t.toWarningMessage())
        XMediatorLogger.debug(message = t.toDebugMessage())
    }

    // request_count is written only when a counter exists for this placement.
    statsProvider.sessionTime.counters[placementId]?.get()?.let { stats["request_count"] = it }

    // The toggle chooses whether the session manager's id or the session-time id is reported.
    val sessionKey = if (XMediatorToggles.isClientSessionIdForStatsEnabled) {
        statsProvider.sessionTime.sessionManager.sessionId
    } else {
        statsProvider.sessionTime.sessionId
    }
    stats[StatsKey.SESSION_ID.toLowercaseName()] = sessionKey

    return stats
}

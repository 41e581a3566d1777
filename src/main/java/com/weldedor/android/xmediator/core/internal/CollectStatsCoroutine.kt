package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.toDebugMessage
import com.drabenex.xmediator.core.utils.toWarningMessage
import kotlinx.coroutines.withContext

/**
 * Later puts overwrite earlier keys, so the fixed stats below win over anything the source returns
 * under the same name.
 */
internal suspend fun collectStats(statsProvider: StatsProvider, placementId: String): Map<String, Any> {
    val stats = linkedMapOf<String, Any>()
    val placementFpsSamples = statsProvider.registry.fpsSamples[placementId]?.toList().orEmpty()
    // The placement id is passed empty here on purpose of the call as written; the fps samples are
    // still the ones for placementId.
    val impressionStats = MapUtils.buildImpressionStats(placementId = "", placementFps = placementFpsSamples)
    stats.putAll(impressionStats)

    // A failing stats source is logged and skipped so the remaining stats are still collected.
    try {
        statsProvider.source?.let {
            val dynamicStats = it.getStats(placementId)
            dynamicStats?.let { stats.putAll(dynamicStats) }
        }
    } catch (t: Throwable) {
        XMediatorLogger.warning(message = t.toWarningMessage())
        XMediatorLogger.debug(message = t.toDebugMessage())
    }

    // With no session times, latency is reported as -1; for example, times 100 and 250 give 175.
    val avgLatency = when {
        statsProvider.registry.sessionTimes.isEmpty() -> -1L
        else -> statsProvider.registry.sessionTimes.average().toLong()
    }

    stats[KeyResolver.toLowercaseName(StatsKey.ROUND_TRIP_LATENCY)] = avgLatency

    // Each loader runs on the provider's dispatcher, and a null result leaves its key out.
    withContext(statsProvider.dispatchers.coroutineContext) {
        sessionCpmsLoader(statsProvider, placementId)
    }?.let {
        stats["session_cpms"] = it
    }

    withContext(statsProvider.dispatchers.coroutineContext) {
        previousSessionCpmsLoader(statsProvider, placementId)
    }?.let {
        stats["previous_session_cpms"] = it
    }

    withContext(statsProvider.dispatchers.coroutineContext) {
        lastFourCpmsLoader(statsProvider, placementId)
    }?.let {
        stats["last_four_cpms"] = it
    }

    // Failures here are logged and dropped, as with the source stats above.
    try {
        statsProvider.source?.let {
            val timeSinceLastAd = it.getTimeSinceLastAd(placementId)
            timeSinceLastAd?.let { time ->
                stats["time_since_last_ad"] = time
            }
        }
    } catch (t: Throwable) {
        XMediatorLogger.warning(message = t.toWarningMessage())
        XMediatorLogger.debug(message = t.toDebugMessage())
    }

    statsProvider.registry.counters[placementId]?.get()?.let { stats["request_count"] = it }

    // The toggle picks which session id is reported under the session key.
    val sessionKey = if (XMediatorToggles.isClientSessionIdForStatsEnabled) {
        statsProvider.registry.sessionManager.clientSessionId
    } else {
        statsProvider.registry.sessionId
    }
    stats[KeyResolver.toLowercaseName(StatsKey.SESSION_ID)] = sessionKey

    return stats
}

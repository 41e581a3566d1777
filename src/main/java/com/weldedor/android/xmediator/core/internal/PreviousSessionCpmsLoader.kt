/*
 * Reads volatile snapshots for a placement from the bidder context's stats source, on that
 * source's dispatcher. It returns null when there is no source or when anything is thrown, after
 * logging the message and stack trace.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.withContext

internal suspend fun loadPreviousSessionCpms(
    bidderContext: BidderContext,
    placementId: String
): List<Map<String, Any?>>? = try {
    val db = bidderContext.statsSource

    if (db == null) {
        null
    } else {
        withContext(db.dispatcher) { db.volatileSnapshots(placementId) }
    }
} catch (t: Throwable) {
    XMediatorLogger.warning { t.message.orEmpty() }
    XMediatorLogger.debug { t.stackTraceToString() }
    null
}

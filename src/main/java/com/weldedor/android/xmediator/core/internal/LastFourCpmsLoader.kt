package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.debugMessage
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.warningMessage
import kotlinx.coroutines.withContext

/** The placement's latest eCPMs from the stats database; null without one or when the query fails. */
internal suspend fun lastFourCpmsLoader(bidderContext: BidderContext, placementId: String): List<Float>? = try {
    // A null statsSource gives null without querying. The query runs on the source's own
    // dispatcher.
    bidderContext.statsSource?.let { db -> withContext(db.dispatcher) { db.lastCpms(placementId) } }
} catch (t: Throwable) {
    XMediatorLogger.warning { t.warningMessage() }
    XMediatorLogger.debug { t.debugMessage() }
    null
}

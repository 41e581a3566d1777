/*
 * Reads cached partner init data for one cache key and returns null when there is no cache or the
 * read throws.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.debugMessage
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.warningMessage
import kotlinx.coroutines.withContext

internal class CachedResponseLoader(
    private val bidderContext: BidderContext,
    private val cacheKey: String
) {

    /**
     * loads response from cache with [cacheKey]
     */
    suspend fun load(): List<PartnerInit>? = try {
        // A null cache on the bidder context yields null without reading; otherwise the read runs
        // on the cache's own dispatcher.
        bidderContext.cache?.let {
        withContext(it.dispatcher) {
            it.read(cacheKey)
        }
    }
    } catch (e: Throwable) {
        // Any Throwable from the read is logged at warning and debug levels and becomes a null
        // result.
        XMediatorLogger.warning { e.warningMessage() }
        XMediatorLogger.debug { e.debugMessage() }
        null
    }
}

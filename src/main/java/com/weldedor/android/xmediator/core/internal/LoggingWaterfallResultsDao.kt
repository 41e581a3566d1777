/*
 * Wraps each call on a waterfall results DAO in runCatching, so a storage or query error does not
 * reach the caller. A failure is logged twice, once as a warning and once at debug level, and is
 * then replaced by a neutral value. Write and delete calls return Unit, list queries return an
 * empty list, the count query returns 0 and the single-value lookups return null.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.debugMessage
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.warningMessage

/**
 * Delegates to [waterfallResultsDao], logging any failure and returning a fallback value instead of throwing.
 */
internal class LoggingWaterfallResultsDao(
    private val waterfallResultsDao: WaterfallResultDao
) {

    /**
     * Inserts one result. On failure it logs the error and returns Unit, so the caller cannot tell
     * success from failure.
     */
    suspend fun store(result: WaterfallResult) =
        waterfallResultsDao.runCatching { insert(result) }
            .onFailure {
                // The warning gives a short prefixed message, and the debug line after it gives
                // the error's debugMessage text.
                XMediatorLogger.warning { logStoreWarning(it) }
                XMediatorLogger.debug { logStoreDebug(it) }
            }
            .getOrDefault(Unit)

    /**
     * Runs deleteWaterfallResults with count and time. Its failures are logged with the same
     * not-stored text that insert uses.
     */
    suspend fun storeWithTime(count: Int, time: Long) =
        waterfallResultsDao.runCatching { deleteWaterfallResults(count, time) }
            .onFailure {
                XMediatorLogger.warning { logStoreWarning(it) }
                XMediatorLogger.debug { logStoreDebug(it) }
            }
            .getOrDefault(Unit)

    /**
     * Runs deleteImpressionDetails with count and delay, with the same logging and Unit fallback.
     */
    suspend fun storeWithDelay(count: Int, delay: Long) =
        waterfallResultsDao.runCatching { deleteImpressionDetails(count, delay) }
            .onFailure {
                XMediatorLogger.warning { logStoreWarning(it) }
                XMediatorLogger.debug { logStoreDebug(it) }
            }
            .getOrDefault(Unit)

    /**
     * Returns the Float values from getEcpmsSince for the placement. A failed read gives an empty
     * list, which looks the same as a read that found nothing.
     */
    suspend fun findByTime(timestamp: Long, placementId: String): List<Float> =
        waterfallResultsDao.runCatching { getEcpmsSince(timestamp, placementId) }
            .onFailure {
                XMediatorLogger.warning { logQueryWarning(it) }
                XMediatorLogger.debug { logQueryDebug(it) }
            }
            .getOrDefault(emptyList())

    suspend fun findByProvider(providerId: String, price: Int): List<WaterfallResult2> =
        waterfallResultsDao.runCatching { getRecentResults(providerId, price) }
            .onFailure {
                XMediatorLogger.warning { logQueryWarning(it) }
                XMediatorLogger.debug { logQueryDebug(it) }
            }
            .getOrDefault(emptyList())

    suspend fun findByPlacement(
        placementId: String, timestamp: Long, limit: Int
    ): List<WaterfallResult2> =
        waterfallResultsDao.runCatching { getResultsInSessionRange(placementId, timestamp, limit) }
            .onFailure {
                XMediatorLogger.warning { logQueryWarning(it) }
                XMediatorLogger.debug { logQueryDebug(it) }
            }
            .getOrDefault(emptyList())

    /**
     * getOrNull turns any failure into null instead of a default number.
     */
    suspend fun getCount(): Long? =
        waterfallResultsDao.runCatching { getLastSessionCounter() }
            .onFailure {
                XMediatorLogger.warning { logQueryWarning(it) }
                XMediatorLogger.debug { logQueryDebug(it) }
            }
            .getOrNull()

    /**
     * Returns the value from countResultsForSession, or 0L when the read throws, so a failed read
     * counts as zero.
     */
    suspend fun getLatency(timestamp: Long, placementId: String): Long =
        waterfallResultsDao.runCatching { countResultsForSession(timestamp, placementId) }
            .onFailure {
                XMediatorLogger.warning { logQueryWarning(it) }
                XMediatorLogger.debug { logQueryDebug(it) }
            }
            .getOrDefault(0L)

    suspend fun findWithLimit(
        placementId: String, timestamp: Long, limit: Int
    ): List<WaterfallResult2> =
        waterfallResultsDao.runCatching { getResultsForSession(placementId, timestamp, limit) }
            .onFailure {
                XMediatorLogger.warning { logQueryWarning(it) }
                XMediatorLogger.debug { logQueryDebug(it) }
            }
            .getOrDefault(emptyList())

    /**
     * Returns getLastTimestamp for the placement, or null when the read throws.
     */
    suspend fun getCountByKey(placementId: String): Long? =
        waterfallResultsDao.runCatching { getLastTimestamp(placementId) }
            .onFailure {
                XMediatorLogger.warning { logQueryWarning(it) }
                XMediatorLogger.debug { logQueryDebug(it) }
            }
            .getOrNull()
}

/**
 * Store helpers prefix warningMessage with the not-stored text, and query helpers prefix it with
 * the not-read text. The debug helpers return debugMessage unchanged.
 */
private fun logStoreWarning(error: Throwable) = "Waterfall stats not stored. ${error.warningMessage()}"
private fun logStoreDebug(error: Throwable) = error.debugMessage()
private fun logQueryWarning(error: Throwable) = "Waterfall stats not read. ${error.warningMessage()}"
private fun logQueryDebug(error: Throwable) = error.debugMessage()

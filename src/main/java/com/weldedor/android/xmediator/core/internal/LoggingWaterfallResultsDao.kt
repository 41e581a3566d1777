package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.debugMessage
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.warningMessage

/**
 * Delegates to [waterfallResultsDao], logging any failure and returning a fallback value instead of throwing.
 */
internal class LoggingWaterfallResultsDao(
    private val waterfallResultsDao: WaterfallResultDao
) : WaterfallResultDao {

    /**
     * runCatching catches every Throwable from the delegate, so callers of these methods never see
     * an exception; a failed store only logs and returns Unit.
     */
    override suspend fun store(result: WaterfallResult) =
        waterfallResultsDao.runCatching { store(result) }
            .onFailure {
                // Each failure is logged twice: a warning line plus a debug line from the same
                // throwable. The lambdas build the message only when that log level is emitted.
                XMediatorLogger.warning { logStoreWarning(it) }
                XMediatorLogger.debug { logStoreDebug(it) }
            }
            .getOrDefault(Unit)

    override suspend fun storeWithTime(count: Int, time: Long) =
        waterfallResultsDao.runCatching { storeWithTime(count, time) }
            .onFailure {
                XMediatorLogger.warning { logStoreWarning(it) }
                XMediatorLogger.debug { logStoreDebug(it) }
            }
            .getOrDefault(Unit)

    override suspend fun storeWithDelay(count: Int, delay: Long) =
        waterfallResultsDao.runCatching { storeWithDelay(count, delay) }
            .onFailure {
                XMediatorLogger.warning { logStoreWarning(it) }
                XMediatorLogger.debug { logStoreDebug(it) }
            }
            .getOrDefault(Unit)

    /**
     * On failure, query methods return an empty list, so callers cannot tell a failed query from
     * one that matched nothing.
     */
    override suspend fun findByTime(timestamp: Long, placementId: String): List<Float> =
        waterfallResultsDao.runCatching { findByTime(timestamp, placementId) }
            .onFailure {
                XMediatorLogger.warning { logQueryWarning(it) }
                XMediatorLogger.debug { logQueryDebug(it) }
            }
            .getOrDefault(emptyList())

    override suspend fun findByProvider(providerId: String, price: Int): List<WaterfallResult2> =
        waterfallResultsDao.runCatching { findByProvider(providerId, price) }
            .onFailure {
                XMediatorLogger.warning { logQueryWarning(it) }
                XMediatorLogger.debug { logQueryDebug(it) }
            }
            .getOrDefault(emptyList())

    override suspend fun findByPlacement(
        placementId: String, timestamp: Long, limit: Int
    ): List<WaterfallResult2> =
        waterfallResultsDao.runCatching { findByPlacement(placementId, timestamp, limit) }
            .onFailure {
                XMediatorLogger.warning { logQueryWarning(it) }
                XMediatorLogger.debug { logQueryDebug(it) }
            }
            .getOrDefault(emptyList())

    /**
     * getOrNull makes a failure return null, the same value the delegate itself may return, so
     * null here does not prove the query failed.
     */
    override suspend fun getCount(): Long? =
        waterfallResultsDao.runCatching { getCount() }
            .onFailure {
                XMediatorLogger.warning { logQueryWarning(it) }
                XMediatorLogger.debug { logQueryDebug(it) }
            }
            .getOrNull()

    /**
     * A failure yields 0L, which callers cannot tell apart from a measured latency of zero.
     */
    override suspend fun getLatency(timestamp: Long, placementId: String): Long =
        waterfallResultsDao.runCatching { getLatency(timestamp, placementId) }
            .onFailure {
                XMediatorLogger.warning { logQueryWarning(it) }
                XMediatorLogger.debug { logQueryDebug(it) }
            }
            .getOrDefault(0L)

    override suspend fun findWithLimit(
        placementId: String, timestamp: Long, limit: Int
    ): List<WaterfallResult2> =
        waterfallResultsDao.runCatching { findWithLimit(placementId, timestamp, limit) }
            .onFailure {
                XMediatorLogger.warning { logQueryWarning(it) }
                XMediatorLogger.debug { logQueryDebug(it) }
            }
            .getOrDefault(emptyList())

    /**
     * This follows the same null-on-failure rule as getCount.
     */
    override suspend fun getCountByKey(placementId: String): Long? =
        waterfallResultsDao.runCatching { getCountByKey(placementId) }
            .onFailure {
                XMediatorLogger.warning { logQueryWarning(it) }
                XMediatorLogger.debug { logQueryDebug(it) }
            }
            .getOrNull()
}

private fun logStoreWarning(error: Throwable) = "Waterfall stats not stored. ${error.warningMessage()}"
private fun logStoreDebug(error: Throwable) = error.debugMessage()
private fun logQueryWarning(error: Throwable) = "Waterfall stats not read. ${error.warningMessage()}"
private fun logQueryDebug(error: Throwable) = error.debugMessage()

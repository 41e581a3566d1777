package com.weldedor.android.xmediator.core.internal

/**
 * The stats database's waterfall results (WaterfallResultDaoImpl runs the SQL); callers use it
 * through LoggingWaterfallResultsDao.
 */
internal interface WaterfallResultDao {
    suspend fun store(result: WaterfallResult)

    suspend fun storeWithTime(count: Int, time: Long)

    suspend fun storeWithDelay(count: Int, delay: Long)

    suspend fun findByTime(timestamp: Long, placementId: String): List<Float>

    suspend fun findByProvider(providerId: String, price: Int): List<WaterfallResult2>

    suspend fun findByPlacement(placementId: String, timestamp: Long, limit: Int): List<WaterfallResult2>

    suspend fun getCount(): Long?

    suspend fun getLatency(timestamp: Long, placementId: String): Long

    suspend fun findWithLimit(placementId: String, timestamp: Long, limit: Int): List<WaterfallResult2>

    suspend fun getCountByKey(placementId: String): Long?
}

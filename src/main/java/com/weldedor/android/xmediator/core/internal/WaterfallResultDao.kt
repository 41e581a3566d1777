package com.weldedor.android.xmediator.core.internal

/**
 * The stats database's waterfall results (WaterfallResultDaoImpl runs the SQL); callers use it
 * through LoggingWaterfallResultsDao.
 */
internal interface WaterfallResultDao {
    suspend fun insert(waterfallResult: WaterfallResult)

    /**
     * deleteWaterfallResults and deleteImpressionDetails have identical parameters, so the
     * compiler cannot catch a call to the wrong one.
     */
    suspend fun deleteWaterfallResults(limit: Int, timestamp: Long)

    suspend fun deleteImpressionDetails(limit: Int, timestamp: Long)

    suspend fun getEcpmsSince(timestamp: Long, adUnit: String): List<Float>

    suspend fun getRecentResults(adUnit: String, limit: Int): List<WaterfallResult2>

    /**
     * currentSessionCounter is a Long and sessionLookBack an Int, so a swapped call does not
     * compile.
     */
    suspend fun getResultsInSessionRange(adUnit: String, currentSessionCounter: Long, sessionLookBack: Int): List<WaterfallResult2>

    suspend fun getLastSessionCounter(): Long?

    suspend fun countResultsForSession(sessionCounter: Long, adUnit: String): Long

    /**
     * Unlike countResultsForSession, adUnit comes first here; the differing types make a swapped
     * call fail to compile.
     */
    suspend fun getResultsForSession(adUnit: String, sessionCounter: Long, limit: Int): List<WaterfallResult2>

    suspend fun getLastTimestamp(adUnit: String): Long?
}

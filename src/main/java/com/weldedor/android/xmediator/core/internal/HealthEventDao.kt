package com.weldedor.android.xmediator.core.internal

/** The health-check database's events (EventRoomDao runs the SQL). */
interface HealthEventDao {
    suspend fun insert(event: HealthCheckQuery)

    /**
     * type uses the codes of HealthCheckQuery: 0 for an ANR, 1 for a crash.
     */
    suspend fun deleteOlderThan(type: Int, timestamp: Long)

    suspend fun countByType(type: Int): Int?
}

/** The events store the health-check monitors use (HealthEventTracker over the DAO). */
internal interface CacheRepository {
    suspend fun insert(query: HealthCheckQuery)

    suspend fun deleteOlderThan(type: Int, timestamp: Long)

    /** Deletes the records of the type older than the timestamp, as RepositoryCleanup calls it. */
    suspend fun trim(type: Int, timestamp: Long) = deleteOlderThan(type, timestamp)

    suspend fun countByType(type: Int): Int?
}

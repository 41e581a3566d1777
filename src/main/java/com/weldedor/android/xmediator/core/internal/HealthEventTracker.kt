/*
 * Wraps the health-check DAO behind CacheRepository so that database errors are logged instead of
 * reaching callers.
 */
package com.weldedor.android.xmediator.core.internal

import android.util.Log
import com.drabenex.xmediator.healthcheck.infrastructure.database.HealthCheckDatabase

internal class HealthEventTracker(healthCheckDatabase: HealthCheckDatabase) : CacheRepository {
    /**
     * The DAO is fetched once at construction and reused for every call.
     */
    private val dao: HealthEventDao = healthCheckDatabase.healthCheckDao()

    override suspend fun insert(query: HealthCheckQuery) {
        try {
            dao.insert(query)
        } catch (e: Exception) {
            // The exception is swallowed after logging, so callers cannot tell a failed insert
            // from a successful one.
            Log.e("HealthTracker", "Error adding event", e)
        }
    }

    override suspend fun deleteOlderThan(type: Int, timestamp: Long) {
        try {
            dao.deleteOlderThan(type, timestamp)
        } catch (e: Exception) {
            Log.e("HealthTracker", "Error deleting outdated events", e)
        }
    }

    override suspend fun countByType(type: Int): Int? {
        return try {
            dao.countByType(type)
        } catch (e: Exception) {
            Log.e("HealthTracker", "Error getting event count by type", e)
            // Null marks a failed query, distinct from a real count of zero.
            null
        }
    }
}

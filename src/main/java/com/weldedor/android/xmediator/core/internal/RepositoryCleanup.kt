package com.weldedor.android.xmediator.core.internal

import java.util.Calendar

/**
 * Trims the stored crash records, then records a crash of the previous run and reports the count.
 */
internal class RepositoryCleanup(
    private val service: CacheMaintenance,
    private val repository: CacheRepository
) {

    suspend fun run() {
        // The repository is assigned first because the trim call below reads it through the
        // service.
        service.repository = repository
        val calendar = Calendar.getInstance()
        // Moves the clock back by the retention period. For example, with 7 retention days
        // everything older than now minus 7 days is trimmed.
        calendar.add(Calendar.DAY_OF_YEAR, -service.retentionDays)
        val olderThen = calendar.timeInMillis
        service.repository.trim(service.crashEventType, olderThen)
        service.processStored()
        service.flushReports()
    }
}

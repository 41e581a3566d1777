/*
 * Counts SDK sessions in the preferences data store and keeps the start time of the first session.
 * It reports both with the time elapsed since that start. The first getGlobalStats call on an
 * instance counts one session and caches the result, so later calls reuse the count and only
 * recompute the interval.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Lifetime stats kept in the data store: each process counts as one session, and the time of the
 * first session is kept.
 */
internal class GlobalStatService(private val dataStore: DataStore<Preferences>, val clock: TimeProvider) {
    private val mutex = Mutex()
    private var lifetime: LifetimeStats? = null

    suspend fun getGlobalStats(): GlobalStatsReport {
        // The mutex keeps concurrent first calls from each counting a session.
        val stats = mutex.withLock { lifetime ?: countSession().also { lifetime = it } }
        val now = clock.now().toDuration(DurationUnit.MILLISECONDS)
        // For example, a start of 1,000,000 ms and a now of 1,060,000 ms give an interval of 60
        // seconds.
        return GlobalStatsReport(stats.copy(intervalDuration = now - stats.startTime))
    }

    private suspend fun countSession(): LifetimeStats {
        var startTime = Duration.ZERO
        var sessionCount = 0
        dataStore.edit { preferences ->
            sessionCount = (preferences[SESSION_COUNT_KEY] ?: 0) + 1
            preferences[SESSION_COUNT_KEY] = sessionCount
            val stored = preferences[START_TIME_KEY]
            if (stored != null) {
                startTime = stored.toDuration(DurationUnit.MILLISECONDS)
            } else {
                // On the first session no start time is stored yet, so StoreTimestampAction gets
                // the key and the callback that sets startTime.
                StoreTimestampAction(this, START_TIME_KEY) { startTime = it }(preferences)
            }
        }
        return LifetimeStats(startTime, Duration.ZERO, sessionCount)
    }

    private companion object {
        val SESSION_COUNT_KEY = intPreferencesKey("lifetime_session_count")
        val START_TIME_KEY = longPreferencesKey("lifetime_start_time")
    }
}

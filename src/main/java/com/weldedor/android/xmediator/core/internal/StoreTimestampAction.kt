/*
 * Writes the current clock reading into a DataStore preferences edit under the given key, then
 * passes that same value, read as milliseconds, to a callback.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class StoreTimestampAction(
    private val timeSource: GlobalStatService,
    private val timestampKey: Preferences.Key<Long>,
    private val onDuration: (Duration) -> Unit,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // Read once, so the stored value and the reported duration always match.
        val now = timeSource.clock.now()
        preferences[timestampKey] = now
        // For example, a reading of 1500 becomes a 1.5 s Duration.
        onDuration(now.toDuration(DurationUnit.MILLISECONDS))
    }
}

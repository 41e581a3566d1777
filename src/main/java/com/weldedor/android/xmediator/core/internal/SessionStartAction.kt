/*
 * Stores a waterfall result stamped with the stats source's current time and counter value, then
 * runs the cache-fill coroutine on the stats dispatcher.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.Locale
import kotlinx.coroutines.withContext

internal class SessionStartAction(
    private val result: StatsWaterfallResult,
    private val statsSource: StatsSource,
) {
    suspend fun start() {
        val repository = statsSource.repository
        val timestamp = statsSource.clock.now()
        val occurrence = statsSource.counter.get()
        val placementId = result.placementId
        val adType = result.adType
        // A fixed locale keeps stored network names identical whatever the device language.
        val network = result.network.lowercase(Locale.US)
        val ecpm = result.ecpm
        val latency = result.latency
        repository.store(
            WaterfallResult(0L, placementId, adType, network, occurrence, ecpm, latency, timestamp)
        )
        withContext(statsSource.dispatcher, CacheFillCoroutine(statsSource, result.placementId))
    }
}

package com.weldedor.android.xmediator.core.internal

import java.util.Locale
import kotlinx.coroutines.withContext

internal class SessionStartAction(
    private val params: StatsWaterfallResult,
    private val deps: StatsSource,
) {
    suspend fun start() {
        val repository = deps.repository
        val timestamp = deps.clock.now()
        val occurrence = deps.counter.get()
        val placementId = params.placementId
        val adType = params.adType
        // Locale.US keeps the lowercased name the same whatever the device language is.
        val network = params.network.lowercase(Locale.US)
        val ecpm = params.ecpm
        val latency = params.latency
        repository.store(
            WaterfallResult(0L, placementId, adType, network, occurrence, ecpm, latency, timestamp)
        )
        // Runs after the result is stored, and start() suspends until this block finishes.
        withContext(deps.dispatcher, CacheFillCoroutine(deps, params.placementId))
    }
}

package com.weldedor.android.xmediator.core.internal

import kotlin.time.Duration

/**
 * The SDK's life on this install: when it first started (since the epoch), how long ago that was,
 * and how many sessions it has counted.
 */
internal data class LifetimeStats(
    val startTime: Duration,
    val intervalDuration: Duration,
    val sessionCount: Int,
) {
    // The names the batched events read them under, sent as "lts".
    val totalTime get() = startTime
    /**
     * This is the time since the first start, not a maximum; toDto sends it as max_time in whole
     * seconds.
     */
    val maxTime get() = intervalDuration
    val count get() = sessionCount
}

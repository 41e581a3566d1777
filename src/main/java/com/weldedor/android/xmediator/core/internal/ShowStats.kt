package com.weldedor.android.xmediator.core.internal

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Counts the show checks and show attempts of one load, and when they happened since the load.
 */
internal class ShowStats(val clock: TimeProvider = SystemTimeClock()) {
    /**
     * Read once, when the load's stats are created; elapsed times are measured from it.
     */
    val startTime: Duration = clock.now().milliseconds
    /**
     * Null until the first show check happens.
     */
    var timeUntilFirstCheck: Duration? = null
    var timeUntilLastCheck: Duration? = null
    var readyChecks = 0
    var notReadyChecks = 0
    var failToShows = 0
}

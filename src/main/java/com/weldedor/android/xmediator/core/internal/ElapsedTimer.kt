/*
 * Stopwatch: elapsedMillis returns the clock time since startTime, floored at 0, and clears
 * startTime, so a second read returns 0.
 */
package com.weldedor.android.xmediator.core.internal

internal class LoadStopWatch(val clock: TimeProvider = UptimeClock()) {

    var startTime: Long? = null

    fun elapsedMillis(): Long {
        val start = startTime
        return if (start != null) {
            val end = clock.now()
            startTime = null
            (end - start).coerceAtLeast(0L)
        } else {
            0L
        }
    }
}

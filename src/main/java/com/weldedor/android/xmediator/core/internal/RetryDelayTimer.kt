package com.weldedor.android.xmediator.core.internal

import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * A delay timer whose delay is multiplied by the retry factor each time scheduleNext is called
 * after the first one.
 *
 * The delay exponentially grows up to a maximum value and once it is reached it stays at that value.
 */
internal class RetryDelayTimer(
    private val timeProvider: TimeProvider,
    private val retry: RetryConfig,
) : DelayTimer {
    private var delay: Long
    private var nextTime: Long? = null

    init {
        delay = retry.initialDelay()
    }

    override fun scheduleNext() {
        if (nextTime != null) {
            // Only calls after the first grow the delay, capped at factor^exponent * baseDelay;
            // with factor 2, exponent 3, base 1000 the cap is 8000.
            delay = min(
                delay * retry.factor * 1.0,
                retry.factor.toDouble().pow(retry.exponent.toDouble()) * retry.baseDelay.toDouble(),
            ).toLong()
        }
        nextTime = timeProvider.now()
    }

    override fun reset() {
        // Reset restarts from baseDelay, which may differ from initialDelay used at construction.
        delay = retry.baseDelay
        nextTime = null
    }

    override fun getRemainingMillis(): Long {
        // Before any schedule, this starts the clock and returns the full delay as the
        // remaining duration.
        val elapsed: Long = nextTime?.let {
            max(0L, it + delay - timeProvider.now())
        } ?: delay.also { nextTime = timeProvider.now() }
        return elapsed
    }
}

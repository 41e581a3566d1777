package com.weldedor.android.xmediator.core.internal

import kotlin.math.min
import kotlin.math.pow

/**
 * Retries with a delay that starts at the configured initial delay and is multiplied after each
 * retry, up to the maximum; [reset] starts again from the initial delay.
 */
class BackoffRetry internal constructor(
    private val config: RetryPolicies.BackoffConfig,
    private val controller: AutoloadRetryController,
) {
    private var attempts = 0

    fun reset() {
        attempts = 0
    }

    fun retry(block: () -> Unit) {
        // Attempt n waits initial × multiplier^n, capped at max. For example, 1000 ms with ×2 and
        // a max of 8000 gives 1000, 2000, 4000, 8000, 8000.
        val delayMillis = min(config.initialDelayMs * config.multiplier.pow(attempts), config.maxDelayMs.toDouble())
        attempts++
        controller.retry(delayMillis.toLong(), block)
    }
}

package com.weldedor.android.xmediator.core.internal

/**
 * Retry policies the server configures.
 */
internal object RetryPolicies {
    /**
     * Load retries wait initialDelayMs first; each further wait is multiplied by multiplier, up to
     * maxDelayMs.
     */
    data class BackoffConfig(
        val initialDelayMs: Long,
        val maxDelayMs: Long,
        val multiplier: Double,
    )
}

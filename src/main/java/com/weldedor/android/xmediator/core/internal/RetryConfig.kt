package com.weldedor.android.xmediator.core.internal

/**
 * Retry timing: waits start at baseDelay and grow by factor per retry, up to factor^exponent times
 * baseDelay.
 */
internal data class RetryConfig(
    val baseDelay: Long,
    val factor: Int,
    val exponent: Int,
)

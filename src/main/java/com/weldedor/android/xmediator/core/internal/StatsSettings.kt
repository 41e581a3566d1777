package com.weldedor.android.xmediator.core.internal

/**
 * How often, and how far apart, a failed init is retried: the init response's "stats" block.
 */
internal data class StatsSettings(
    val initRetryCount: Int,
    val initRetryDelayInMs: Long,
)

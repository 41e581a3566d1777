package com.weldedor.android.xmediator.core.internal

/**
 * Init retry settings from the init response's "stats" block.
 */
internal data class InitStats(
    val initRetryCount: Int,
    val initRetryDelayInMs: Long,
)

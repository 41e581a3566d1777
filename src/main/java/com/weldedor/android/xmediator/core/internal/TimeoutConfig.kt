package com.weldedor.android.xmediator.core.internal

/**
 * The timeouts the init response sets, in milliseconds.
 */
internal data class TimeoutConfig(
    val initTimeout: Long,
    val auctionTimeout: Long,
    val pacingSleepDuration: Long,
)

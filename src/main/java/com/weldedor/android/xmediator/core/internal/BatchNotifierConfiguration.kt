/*
 * Groups trigger event types with size and idle-time limits for batching.
 */
package com.weldedor.android.xmediator.core.internal

internal data class BatchNotifierConfiguration(
    val triggers: List<EventType>,
    val maxSize: Int,
    val maxIdleMillis: Long,
)

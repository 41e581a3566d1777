package com.weldedor.android.xmediator.core.internal

/**
 * Timestamp and app details apply to every event in the list.
 */
data class BatchRequest(
    val events: List<Event>,
    val timestamp: Long,
    val appDetails: AppDetails,
)

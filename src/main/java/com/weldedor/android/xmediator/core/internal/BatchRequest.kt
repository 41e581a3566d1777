/*
 * Holds a list of batch events with a timestamp and app details.
 */
package com.weldedor.android.xmediator.core.internal

internal data class BatchRequest(
    val events: List<BatchEvent>,
    val timestamp: Long,
    val appDetails: AppDetails,
)

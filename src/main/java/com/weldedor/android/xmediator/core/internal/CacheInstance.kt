/*
 * Value record for a cached ad instance, compared by its id, partner, eCPM and priority.
 */
package com.weldedor.android.xmediator.core.internal

internal data class CacheInstance(
    val id: String,
    val partner: String,
    val ecpm: Float,
    val priority: Int,
)

/*
 * Pairs a resolved cached instance with the time its load started.
 */
package com.weldedor.android.xmediator.core.internal

internal data class CurrentWaterfallInstance(
    val waterfallInstanceResolutionInfo: CachedInstance,
    val startTime: Long,
)

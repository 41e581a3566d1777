package com.weldedor.android.xmediator.core.internal

/**
 * How a banner instance's impression is tracked: checked every interval (ms) against the minimum
 * visible area; time and viewErrorThreshold (ms) are how long it must stay visible or not.
 */
internal data class ViewabilityConfiguration(
    val interval: Long,
    val minVisibleArea: Int,
    val viewErrorThreshold: Long,
    val time: Long,
)

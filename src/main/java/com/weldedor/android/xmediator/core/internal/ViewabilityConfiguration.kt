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
) {
    /**
     * With the 250 ms interval, the 1,000 ms visible time spans four checks.
     */
    companion object {
        /** Used when the server sends none: half of the banner on screen for one second. */
        val DEFAULT = ViewabilityConfiguration(interval = 250L, minVisibleArea = 50, viewErrorThreshold = 5_000L, time = 1_000L)
    }
}

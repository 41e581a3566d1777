package com.weldedor.android.xmediator.core.internal

/**
 * How often a loaded banner is refreshed: every interval (never sooner than minimum), or never.
 */
internal sealed class RefreshPolicy {
    data class Interval(val interval: Long, val minimum: Long) : RefreshPolicy()

    /**
     * A single shared instance, so compare it with == or is.
     */
    object Disabled : RefreshPolicy()
}

package com.weldedor.android.xmediator.core.internal

/**
 * @suppress
 */
internal data class GlobalStatsReport(
    val lifetimeStatsReport: LifetimeStats,
)

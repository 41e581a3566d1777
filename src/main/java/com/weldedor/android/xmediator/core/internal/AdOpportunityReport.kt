package com.weldedor.android.xmediator.core.internal

import kotlin.time.Duration

/**
 * Counts the readiness checks and failed shows of an ad opportunity, with the times until the first and last check.
 */
internal data class AdOpportunityReport(
    val readyChecks: Int,
    val notReadyChecks: Int,
    val failToShows: Int,
    val timeUntilFirstCheck: Duration?,
    val timeUntilLastCheck: Duration?
)

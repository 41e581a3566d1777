package com.weldedor.android.xmediator.core.internal

/** The pacing of each placement: while its cooldown runs, the placement's waterfall request is held back. */
interface PacingTimeTracker {
    /**
     * The cooldown runs from this call; isCoolingDown answers true until cooldownMs has passed.
     */
    fun startCooldown(placementId: String, cooldownMs: Long)

    fun isCoolingDown(placementId: String): Boolean
}

/*
 * Tracks when each placement's cooldown ends, in a concurrent map, using an injectable millisecond
 * clock.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.ConcurrentHashMap

class PlacementCooldownTracker(
    private val placementIds: ConcurrentHashMap<String, Pacing> = ConcurrentHashMap(),
    private val currentTime: () -> Long = CurrentTimeMillisSupplier
) : PacingTimeTracker {

    override fun startCooldown(placementId: String, cooldownMs: Long) {
        // A running cooldown is neither extended nor shortened: starting 5000 ms at time 1000
        // fixes the expiry at 6000 until that time passes.
        if (!isCoolingDown(placementId)) {
            placementIds[placementId] = Pacing(currentTime() + cooldownMs)
        }
    }

    override fun isCoolingDown(placementId: String): Boolean {
        val expiry = placementIds[placementId]?.endTimestamp ?: return false
        // Expired entries stay in the map but read as not cooling down.
        return currentTime() < expiry
    }
}

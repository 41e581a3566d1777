package com.weldedor.android.xmediator.core.domain.context

import java.util.concurrent.ConcurrentHashMap

/**
 * Hands the eCPM that a waterfall reports for a placement after its fast load to whoever waits
 * for it; one subscriber per placement.
 */
class NotifiedEcpmService {
    private val subscribers = ConcurrentHashMap<String, (Float) -> Unit>()

    fun subscribe(placementId: String, onEcpm: (Float) -> Unit) {
        // A second subscribe for the same placement replaces the first callback.
        subscribers[placementId] = onEcpm
    }

    fun unsubscribe(placementId: String) {
        subscribers.remove(placementId)
    }

    fun notifiedUpdate(placementId: String, ecpm: Float) {
        // With no subscriber the eCPM is dropped; the callback runs on the caller's thread.
        subscribers[placementId]?.invoke(ecpm)
    }
}

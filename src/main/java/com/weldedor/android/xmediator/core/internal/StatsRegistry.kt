/*
 * Keeps concurrent per-key FPS sample queues, timestamps, session times and counters, plus a
 * random session id fixed at construction. On construction it registers itself with the session
 * manager as a session-change observer. When the client-session-id toggle is on, dispose clears
 * the samples, session times and counters but keeps the timestamps.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

internal class StatsRegistry(
    internal val sessionManager: SessionManager,
) : Disposable {
    internal val fpsSamples = ConcurrentHashMap<String, ConcurrentLinkedQueue<Float>>()
    internal val timestamps = ConcurrentHashMap<String, Long>()
    internal val sessionTimes = ConcurrentLinkedQueue<Long>()
    internal val counters = ConcurrentHashMap<String, AtomicInteger>()
    /**
     * Generated once per instance, so dispose never changes it while it clears the collections.
     */
    val sessionId: String = UUID.randomUUID().toString()

    init {
        // Hands out this before construction ends; the collections above are already initialized,
        // because property initializers run in declaration order before this block.
        sessionManager.addSessionChangeObserver(this)
    }

    override fun dispose() {
        // With the toggle off, dispose leaves every collection untouched.
        if (XMediatorToggles.isClientSessionIdForStatsEnabled) {
            fpsSamples.clear()
            sessionTimes.clear()
            counters.clear()
        }
    }
}

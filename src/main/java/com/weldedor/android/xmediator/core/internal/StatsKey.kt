package com.weldedor.android.xmediator.core.internal

/**
 * Keys of the bidding stats; the lower-cased name is the map key.
 */
internal enum class StatsKey {
    /**
     * Renaming a constant changes its key: SESSION_ID is stored as "session_id".
     */
    ROUND_TRIP_LATENCY, SESSION_ID
}

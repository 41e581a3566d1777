package com.weldedor.android.xmediator.core.internal

/** One row of the health-check events table: an ANR (type 0) or a crash (type 1) at [timestamp]. */
class HealthCheckQuery(
    @JvmField val id: Long,
    @JvmField val type: Int,
    @JvmField val timestamp: Long,
    @JvmField val extraData: String? = null,
)

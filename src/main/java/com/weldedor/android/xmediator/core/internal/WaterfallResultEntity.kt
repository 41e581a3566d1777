package com.weldedor.android.xmediator.core.internal

/**
 * Plain record of one waterfall result (a row of waterfall_results); equality covers every field,
 * id included.
 */
internal data class WaterfallResult(
    @JvmField val id: Long,
    @JvmField val placementId: String,
    @JvmField val adType: String,
    @JvmField val network: String,
    @JvmField val sessionCounter: Long,
    @JvmField val ecpm: Float,
    @JvmField val latency: Long,
    @JvmField val timestamp: Long
)

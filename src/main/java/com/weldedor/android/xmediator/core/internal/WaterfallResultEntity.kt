package com.weldedor.android.xmediator.core.internal

/**
 * Plain record of one waterfall result; equality covers every field, id included.
 */
internal data class WaterfallResultEntity(
    val id: Long,
    val placementId: String,
    val adType: String,
    val network: String,
    val sessionCounter: Long,
    val ecpm: Float,
    val latency: Long,
    val timestamp: Long
)

/*
 * Holds one waterfall: its ids, instance load requests, optional fast-impression requests,
 * confidence settings, refresh policy, next phase and caching flag.
 */
package com.weldedor.android.xmediator.core.internal

internal data class Waterfall(
    val id: String,
    val lifecycleId: String,
    val instances: List<AdLoadRequest>,
    val fastImpressionInstances: List<AdLoadRequest>?,
    val confidenceThreshold: Int,
    val confidenceTimeout: Long,
    val autoRefresh: RefreshPolicy,
    val notifyParams: Map<String, Any>?,
    val nextPhase: PhaseEntity?,
    val serverBidsInstanceCaching: Boolean,
)

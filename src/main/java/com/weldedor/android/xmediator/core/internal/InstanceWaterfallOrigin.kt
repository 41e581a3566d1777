/*
 * Value identifying where an instance came from: its placement, waterfall, lifecycle and placement
 * type.
 */
package com.weldedor.android.xmediator.core.internal

data class InstanceWaterfallOrigin(
    val placementId: String,
    val waterfallId: String,
    val lifecycleId: String,
    val type: PlacementType,
)

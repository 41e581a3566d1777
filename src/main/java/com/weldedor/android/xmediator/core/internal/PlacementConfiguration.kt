/*
 * Holds one placement with its lazy-load flag, buffer size and priority.
 */
package com.weldedor.android.xmediator.core.internal

internal data class PlacementConfiguration(
    val placement: Placement2,
    val isLazyLoad: Boolean,
    val bufferSize: Int,
    val priority: Int,
)

package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation

/**
 * Holds already resolved values for display: resource ids, visibility and style ints.
 */
data class ViewerEventUI(
    val uuid: String?,
    val lifecycleId: String?,
    val placementId: String,
    val placementIdMaxLines: Int,
    val timestamp: Long,
    val drawableResId: Int,
    val nameResourceId: Int,
    val networkName: String?,
    val networkNameVisibility: Int,
    val style: Int,
    val chipBackground: Int,
)

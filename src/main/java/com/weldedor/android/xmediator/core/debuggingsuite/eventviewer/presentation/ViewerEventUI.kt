/*
 * Holds one event's identifiers, timestamp and network name alongside integer values for its icon,
 * name, visibility and chip styling.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation

data class ViewerEventUI(
    val uuid: String?,
    val lifecycleId: String?,
    val placementId: String,
    val isMostRecent: Boolean,
    val timestamp: Long,
    val iconResId: Int,
    val eventName: Int,
    val networkName: String?,
    val networkNameVisibility: Int,
    val chipTextStyle: Int,
    val chipBackground: Int,
)

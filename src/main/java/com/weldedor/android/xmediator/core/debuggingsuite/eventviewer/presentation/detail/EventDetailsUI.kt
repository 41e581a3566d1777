/*
 * Row models for the event viewer's detail list. The list is typed Any so that the screen's
 * adapter can pick a header view or a history view from each row's class.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail

/**
 * The rows of the detail screen: an [EventDetailHeaderUI] per ad, followed by its
 * [EventDetailHistoryUI] rows.
 */
data class EventDetailsUI(val events: List<Any>)

/**
 * The Int fields hold resource ids and View visibility values, ready for the view to apply as they
 * are.
 */
data class EventDetailHeaderUI(
    val uuid: String?,
    val lifecycleId: String?,
    val iconResId: Int,
    val placementId: String,
    val timestamp: Long,
    val chipTextStyle: Int,
    val chipText: Int,
    val chipBackground: Int,
    val networkName: String?,
    val networkNameVisibility: Int,
)

data class EventDetailHistoryUI(
    val eventNumber: Int,
    val eventName: String,
    val instancesDetail: List<ViewerEventInstanceUI>,
    val topDividerVisibility: Int,
    val backgroundResId: Int,
    val showDashedLine: Boolean,
    val bottomDividerVisibility: Int,
)

package com.drabenex.xmediator.core.domain.fullscreen.listeners

/** The eCPM a network reports with an impression, and extras such as "reported_sub_network". */
data class AdapterImpressionInfo(
    val ecpm: Float?,
    val extras: Map<String, Any>,
)

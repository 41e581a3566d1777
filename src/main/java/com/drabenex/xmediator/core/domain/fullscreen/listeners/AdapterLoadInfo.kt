package com.drabenex.xmediator.core.domain.fullscreen.listeners

/**
 * What an adapter reports with a load: the creative, the sub-network that served it and extras
 * such as "reported_ecpm".
 */
data class AdapterLoadInfo(
    val creativeId: String? = null,
    val subNetwork: String? = null,
    val extras: Map<String, Any>? = null,
)

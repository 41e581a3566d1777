package com.drabenex.xmediator.core.domain.cmp

import com.drabenex.xmediator.core.api.entities.CMPDebugSettings

/**
 * What a consent information update is asked with.
 */
data class CMPParams(
    val isChildDirected: Boolean,
    val cmpDebugSettings: CMPDebugSettings?,
)

package com.drabenex.xmediator.core.utils

import com.drabenex.xmediator.core.api.entities.LoadResult

/** The name of the network whose instance filled this load, or "" when none did. */
fun LoadResult.getNetworkName(): String = successResultOrNull()?.information?.name ?: ""

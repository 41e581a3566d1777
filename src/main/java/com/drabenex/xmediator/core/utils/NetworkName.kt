package com.drabenex.xmediator.core.utils

import com.drabenex.xmediator.core.api.entities.LoadResult
import com.weldedor.android.xmediator.core.internal.InternalLoadResult
import com.weldedor.android.xmediator.core.internal.toAdInfo

/** The name of the network whose instance filled this load, or "" when none did. */
fun LoadResult.getNetworkName(): String = successResultOrNull()?.information?.name ?: ""

/** The name of the network whose instance filled this load, or "" when none did. */
internal fun InternalLoadResult.getNetworkName(): String = toAdInfo().getNetworkName()

/**
 * Without the JvmName, this and the extension above both compile to
 * getNetworkName(InternalLoadResult) in one class and clash.
 */
@JvmName("networkNameOf")
internal fun getNetworkName(loadResult: InternalLoadResult): String = loadResult.getNetworkName()

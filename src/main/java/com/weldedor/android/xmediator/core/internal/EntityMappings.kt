package com.weldedor.android.xmediator.core.internal

/**
 * Ranking depends only on eCPM and priority.
 */
internal fun AdLoadRequest.toInstanceRanking(): InstanceValue = InstanceValue(ecpm, priority)

/**
 * A cached instance ranks exactly as its adapter configuration.
 */
internal fun CachedInstance.toInstanceRanking(): InstanceValue = this.adapterConfiguration.toInstanceRanking()

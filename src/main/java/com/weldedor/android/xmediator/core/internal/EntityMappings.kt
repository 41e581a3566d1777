package com.weldedor.android.xmediator.core.internal

/**
 * Ranking depends only on eCPM and qualified priority.
 */
internal fun AdapterConfiguration.toInstanceRanking(): InstanceRanking = InstanceRanking(ecpm, qualifiedPriority)

/**
 * A cached instance ranks exactly as its adapter configuration.
 */
internal fun CachedInstance.toInstanceRanking(): InstanceRanking = this.adapterConfiguration.toInstanceRanking()

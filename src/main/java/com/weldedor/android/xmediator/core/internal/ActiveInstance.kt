package com.weldedor.android.xmediator.core.internal

/**
 * The instance a waterfall is loading now, and when (TimeProvider.now()) its load started.
 */
internal data class ActiveInstance(val instance: CachedInstance, val startedAt: Long)

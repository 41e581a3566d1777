/*
 * Pairs the ad cache and instance cache states, either of which may be null.
 */
package com.weldedor.android.xmediator.core.internal

internal data class CachesState(
    val adCacheState: CacheState?,
    val instanceCacheState: CacheState?
)

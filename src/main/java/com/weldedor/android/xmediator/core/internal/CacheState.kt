/*
 * Pairs a cache size with its listed cached instance DTOs.
 */
package com.weldedor.android.xmediator.core.internal

internal data class CacheState(
    val size: Int,
    val instances: List<CacheInstanceDTO>
)

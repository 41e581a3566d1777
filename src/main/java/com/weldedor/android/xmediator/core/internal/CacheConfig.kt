package com.weldedor.android.xmediator.core.internal

/**
 * Fill limits of an ad cache: it is refilled below lowThreshold ads and full at highThreshold.
 */
internal data class CacheConfig(
    val lowThreshold: Int,
    val highThreshold: Int,
)

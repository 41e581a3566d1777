/*
 * Immutable value holding per-placement configurations along with shared concurrency and retry
 * settings.
 */
package com.weldedor.android.xmediator.core.internal

internal data class BufferConfiguration(
    val placementsConfigurations: List<PlacementConfiguration>,
    val concurrency: ConcurrencyConfig,
    val retry: RetryConfig,
)

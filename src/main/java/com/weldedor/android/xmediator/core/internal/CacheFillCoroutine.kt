package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope

/**
 * Reloads the placement's stats into the source's cache, so they include the result just stored.
 */
internal class CacheFillCoroutine(
    private val source: StatsSource,
    private val placementId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Replaces the placement's cached entry with a fresh load rather than merging into it.
        source.cache[placementId] = source.loadHistogram(placementId)
    }
}

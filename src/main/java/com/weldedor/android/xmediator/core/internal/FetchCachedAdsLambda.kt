/*
 * Loads stored entries for one placement and cache type, mapping each to its domain form.
 */
package com.weldedor.android.xmediator.core.internal

internal class FetchCachedAdsLambda(
    private val repository: StatsSource,
    private val placementId: String,
    private val cacheType: Int,
) {
    suspend operator fun invoke() = repository.repository.findByProvider(placementId, cacheType)
        .map { it.toDomain() }
}

/*
 * Takes cache events and ad-close notices per placement, and suspends until a cache result for a
 * load is ready.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either

internal interface AdRepositoryService {
    fun onCacheEvent(placementCacheConfig: PlacementCacheConfig)
    fun onAdClosed(placementId: String)
    suspend fun awaitCacheResult(adLoadData: AdLoadData): Either<LoadResult2, LoadableAdapter>
}

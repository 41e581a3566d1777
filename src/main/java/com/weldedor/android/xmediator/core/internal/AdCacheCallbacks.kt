package com.weldedor.android.xmediator.core.internal

internal interface AdCacheCallbacks {
    fun onCacheEvent(placementCacheConfig: PlacementCacheConfig)
    fun logCacheMessage(message: String)
    /**
     * This suspends, so callers must invoke it from a coroutine.
     */
    suspend fun awaitCacheResult(adLoadData: AdLoadData): CacheResult
}

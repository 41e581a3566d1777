package com.weldedor.android.xmediator.core.internal

internal interface WaterfallCache {
    /**
     * saveConfig is not a suspend call, unlike the store, load and clear calls.
     */
    fun saveConfig(config: ConfigData)
    suspend fun storeRecord(placementId: String, response: WaterfallResponse)
    suspend fun loadRecord(placementId: String): WaterfallResponse?
    suspend fun clear()
}

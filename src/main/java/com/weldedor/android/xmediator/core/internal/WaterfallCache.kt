/*
 * Keeps each placement's last waterfall response, along with the current config.
 */
package com.weldedor.android.xmediator.core.internal

internal interface WaterfallCache {
    fun saveConfig(config: ConfigData)
    suspend fun storeRecord(placementId: String, response: WaterfallResponse)
    /**
     * Null when no response has been stored for the placement.
     */
    suspend fun loadRecord(placementId: String): WaterfallResponse?
    suspend fun clear()
}

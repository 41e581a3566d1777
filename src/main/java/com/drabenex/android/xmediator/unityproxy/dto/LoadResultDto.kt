/*
 * Flattens core load results and load errors into plain objects for the Unity game, which receives
 * them under the PlacementDto alias.
 */
package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult

/**
 * A load result as the Unity game reads it; the per-instance proxies call it the placement.
 */
class LoadResultDto(
    val waterfallId: String,
    val lifecycleId: String,
    val isSuccessful: Boolean,
    val networkName: String?,
    val ecpm: Float?,
) {
    companion object {
        @JvmStatic
        fun from(loadResult: LoadResult) = loadResult.successResultOrNull().let {
            // isSuccessful is true only when successResultOrNull() returns a result; otherwise
            // networkName and ecpm stay null.
            LoadResultDto(loadResult.waterfallId, loadResult.lifecycleId, it != null, it?.adNetwork, it?.ecpm)
        }
    }
}

typealias PlacementDto = LoadResultDto

fun LoadResult.toPlacementDto() = LoadResultDto.from(this)

class LoadErrorDto(val type: String, val message: String)

fun LoadError.toDto() = LoadErrorDto(javaClass.simpleName, message)

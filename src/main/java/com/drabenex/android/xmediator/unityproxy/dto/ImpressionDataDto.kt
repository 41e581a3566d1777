/*
 * Copies the core's impression data field by field into a plain object for the Unity game,
 * converting the nested waterfall result with LoadResultDto.from.
 */
package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.ImpressionData

class ImpressionDataDto(
    val placementId: String,
    val adSpace: String?,
    val ecpm: Float,
    val revenue: Float,
    val mediation: String,
    val adNetwork: String,
    val subNetworkName: String?,
    val creativeId: String?,
    val waterfallResult: LoadResultDto,
) {
    companion object {
        @JvmStatic
        fun from(data: ImpressionData) = ImpressionDataDto(
            data.placementId, data.adSpace, data.ecpm, data.revenue, data.mediation, data.adNetwork,
            data.subNetworkName, data.creativeId, LoadResultDto.from(data.waterfallResult),
        )
    }
}

typealias ImpressionDto = ImpressionDataDto

/**
 * Gives the same result as calling ImpressionDataDto.from; the interstitial listener receives it
 * under the ImpressionDto alias.
 */
fun ImpressionData.toImpressionDto() = ImpressionDataDto.from(this)

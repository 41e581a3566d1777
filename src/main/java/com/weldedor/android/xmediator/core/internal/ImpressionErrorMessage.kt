/*
 * Builds the impression-error log text only when invoked. It reads the controller's current load
 * result for the lifecycle id, placement and network name, and adds the code and message of the
 * given banner event type.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ImpressionData

internal class ImpressionErrorMessage(
    private val owner: AdRequestController,
    private val error: BannerEvent.BannerEventTypes
) : () -> String {
    override fun invoke(): String {
        val impressionData = ImpressionData.from(
            owner.waterfallResultProvider.loadResult.toAdInfo(),
            owner.waterfallResultProvider.loadResult.placementId,
            owner.adSpace
        )
        return "(lid:${owner.waterfallResultProvider.loadResult.lifecycleId}) Impression result error: network=  ${owner.networkPrefix(impressionData?.networkName)} code=${error.code}, message=${error.message}"
    }
}

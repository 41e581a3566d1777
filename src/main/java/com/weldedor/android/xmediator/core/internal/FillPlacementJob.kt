package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties

/**
 * Two separate uuidProvider calls give randomUUID and criticalId distinct values, each with empty
 * custom properties.
 */
internal suspend fun AdFiller.fillPlacement(placement: String) {
    val adLoadData = AdLoadData(
        placementId = placement,
        randomUUID = uuidProvider.invoke(),
        properties = CustomProperties(),
        criticalId = uuidProvider.invoke()
    )
    val result = adPlacementResolver.resolve(adLoadData)
    // The resolved result is handled inside runInFiller rather than on the caller's context.
    runInFiller { handleFillResult(result, placement) }
}

package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties

/**
 * Two separate uuidProvider calls give uuid and lifecycleId distinct values, each with empty
 * custom properties.
 */
internal suspend fun AdFiller.fillPlacement(placement: String) {
    val adLoadData = AdLoadData(
        placementId = placement,
        uuid = uuidProvider.invoke(),
        customProperties = CustomProperties(),
        lifecycleId = uuidProvider.invoke(),
        loadListener = null
    )
    val result = adPlacementResolver.resolve(adLoadData)
    // The resolved result is handled inside runInFiller rather than on the caller's context.
    runInFiller { LoadResultHandler(result, this, placement).handle() }
}

/*
 * Bundles one placement's waterfall inputs in an immutable object, and callers swap the instance
 * list through copyWithInstances instead of mutating it.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal data class WaterfallResolveData(
    val waterfall: Waterfall,
    val instances: List<AdLoadRequest>,
    val previousResults: AdSelection?,
    val placementId: String,
    val adType: AdType,
    val customProperties: CustomProperties,
    val waterfallType: LoadStrategy
) {

    /**
     * The data-class copy is shallow: the new object shares waterfall, previousResults and the
     * other fields by reference, and replaces only instances.
     */
    fun copyWithInstances(instances: List<AdLoadRequest>): WaterfallResolveData {
        return copy(instances = instances)
    }
}

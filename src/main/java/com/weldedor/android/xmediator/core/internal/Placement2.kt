/*
 * Pairs an ad type with a placement id, with data-class equality, and prints itself under the name
 * Placement.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal data class Placement2(
    val adType: AdType,
    val placementId: String,
) {
    override fun toString(): String = "Placement(adType=$adType, placementId=$placementId)"
}

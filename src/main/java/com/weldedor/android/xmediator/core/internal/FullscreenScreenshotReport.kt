/*
 * Pairs a placement id and ad type with that placement's load result.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal data class FullscreenScreenshotReport(
    val placementId: String,
    val adType: AdType,
    val loadResult: InternalLoadResult,
)

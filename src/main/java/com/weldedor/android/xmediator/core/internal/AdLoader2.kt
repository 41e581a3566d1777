package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.core.Either

/**
 * Loads a placement's ad through the waterfall the ad server gives for it: the loaded ad, or the
 * load error (no fill, or the failed request).
 */
internal interface AdLoader2 {
    /**
     * The outcome comes back as the Either; this call has no listener.
     */
    suspend fun load(
        placementId: String,
        adRequest: AdRequest2,
        customProperties: CustomProperties,
    ): Either<LoadResult2, LoadableAdapter>
}

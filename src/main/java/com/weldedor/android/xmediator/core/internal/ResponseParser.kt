package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either

/**
 * Asks the ad server for a placement's waterfall: the first one, or the next one for a phase.
 */
internal interface ResponseParser {
    suspend fun requestWaterfall(waterfallRequest: WaterfallRequest): Either<HttpError, Waterfall>

    /**
     * Both calls give an HTTP failure as the Either error, not as a Waterfall.
     */
    suspend fun requestNextWaterfall(nextWaterfallRequest: NextWaterfallRequest): Either<HttpError, Waterfall>
}

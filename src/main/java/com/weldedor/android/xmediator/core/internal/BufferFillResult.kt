package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either

/**
 * One load of a placement by the ad buffer: the waterfall's result, the bids it was requested
 * with, and the notifier that reports it.
 */
internal class BufferFillResult(
    val adBufferLoadResultNotifier: LoadResultNotifier,
    val placement: Placement2,
    val result: Either<LoadResult2, LoadableAdapter>,
    val adRequest: AdRequest2,
)

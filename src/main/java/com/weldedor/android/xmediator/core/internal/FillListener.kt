package com.weldedor.android.xmediator.core.internal

/**
 * Hears what a placement's load gave: the load result, the result with its loaded instance (null
 * when nothing filled), or a failed waterfall request.
 */
internal interface FillListener {
    fun onLoadResult(loadResult: InternalLoadResult)

    fun onRequestLoaded(fillResult: Bid2.Success?, lastLoadResult: InternalLoadResult)

    fun notifyFailedRequest(traceId: String?, error: LoadResult2.HttpErrorResult)
}

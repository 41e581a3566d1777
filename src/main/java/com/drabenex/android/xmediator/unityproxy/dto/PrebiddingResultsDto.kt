/*
 * Converts prebidding results into one flat row per bidder for the Unity game.
 */
package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.PrebidResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults

class PrebiddingResultsDto(val results: List<PrebidResultDto>)

class PrebidResultDto(val bidderName: String, val bidId: String, val latencyInMillis: Long, val bidEcpm: Float?, val error: String?)

fun PrebiddingResults.toPrebiddingResultsDto() = PrebiddingResultsDto(results.map {
    /**
     * bidEcpm comes only from success results and error only from failure results;
     * inWholeMilliseconds drops any fractional millisecond.
     */
    PrebidResultDto(
        it.bidderName, it.bidId, it.latency.inWholeMilliseconds,
        (it as? PrebidResult.SuccessResult)?.bidEcpm, (it as? PrebidResult.FailureResult)?.error?.message,
    )
})

/*
 * Turns an ad request's client bid results into prebidding results, and builds the extras map that
 * each result carries. Each result becomes a failure or success entry according to its Either.
 * Latency is read as milliseconds, and extras come from the instance's slot. buildExtras adds an
 * ad_type label only while the populate-extras toggle is on.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.PrebidResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.initialization.entities.BidType
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Each client result keeps its own latency and extras; results keep the order of clientBidResults,
 * and an empty list gives empty PrebiddingResults.
 */
internal fun AdRequest2.toPrebiddingResults(): PrebiddingResults =
    clientBidResults.map { (instance, sdkResult, latency) ->
        val extras = instance.slot.buildExtras()
        // Both branches share bidder, bid id, latency and extras. Error adds the error, and
        // Success adds the ecpm, so a latency of 250 becomes a 250 ms duration either way.
        when (sdkResult) {
            is Either.Error -> PrebidResult.FailureResult(
                bidderName = instance.trackName,
                bidId = instance.slot.bidID,
                latency = latency.value.toDuration(DurationUnit.MILLISECONDS),
                extras = extras,
                error = sdkResult.error,
            )

            is Either.Success -> PrebidResult.SuccessResult(
                bidderName = instance.trackName,
                bidId = instance.slot.bidID,
                latency = latency.value.toDuration(DurationUnit.MILLISECONDS),
                extras = extras,
                bidEcpm = sdkResult.value.ecpm
            )
        }
    }.let(::PrebiddingResults)

internal fun BidSlot.buildExtras(): Map<String, String> {
    val adType = when (this.adType) {
        // Only interstitial depends on bid type: VAST gives int_vid, and any other bid type gives
        // int.
        AdType.INTERSTITIAL -> if (bidType == BidType.VAST) "int_vid" else "int"
        AdType.REWARDED -> "vid"
        AdType.BANNER -> "ban"
        else -> "server"
    }
    // The label is worked out even when the toggle is off, but then the map stays empty.
    if (XMediatorToggles.isPopulateExtrasEnabled) {
        return mapOf(
            "ad_type" to adType
        )
    } else {
        return emptyMap()
    }
}

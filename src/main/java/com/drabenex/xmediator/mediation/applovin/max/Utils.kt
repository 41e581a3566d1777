/*
 * Turns MAX ads and errors into this adapter's bid results, impression info and description
 * strings. Both the bid result and the impression info take their price from the ecpm extension,
 * so the test-mode and no-eCPM substitute prices reach both.
 */
package com.drabenex.xmediator.mediation.applovin.max

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.applovin.ApplovinInitializer
import com.drabenex.xmediator.mediation.applovin.XMediatorMaxMediationNetwork
import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBidSuccess

fun MaxAd.toBidSuccess(): Either<AdapterLoadError, MaxBidSuccess> {
    val ecpm = ecpm
    // Only a price of exactly zero is rejected. For example, revenue 0.0025 gives ecpm 2.5 and the
    // bid succeeds. Zero revenue passes only when the test or no-eCPM substitute price applies,
    // and test mode is checked first.
    return if (ecpm == 0f) noPriceError() else MaxBidSuccess(ecpm, networkName, creativeId).success()
}

/**
 * Uses the same derived price as the bid and reports the MAX network name as the sub-network.
 */
fun MaxAd.toAdapterImpressionInfo() = AdapterImpressionInfo(
    ecpm,
    mapOf("reported_sub_network" to networkName)
)

/**
 * Builds the failure that toBidSuccess returns when the derived price is zero.
 */
private fun noPriceError() = AdapterLoadError.RequestFailed(100002, reason = "No price in bid info").error()

// Test mode and accepted no-eCPM ads get a fixed price when the revenue is zero
val MaxAd.ecpm: Float
    get() = if (ApplovinInitializer.isTest && this.revenue == 0.0) 0.01f
    else if (XMediatorMaxMediationNetwork.acceptNoECPM && this.revenue == 0.0) 0.0139f
    else (this.revenue.toFloat() * 1000f)

/**
 * Gathers the top-level and mediated-network code and message into one brace-wrapped string.
 */
fun MaxError.x3mDescription() = "{ code: $code, message: $message, mediatedNetworkErrorCode: $mediatedNetworkErrorCode, mediatedNetworkErrorMessage: $mediatedNetworkErrorMessage }"
fun MaxAd.x3mDescription() =
    "{ revenue: $revenue, revenuePrecision: $revenuePrecision, creativeIdentifier: $creativeId, format: $format, size: $size, placement: $placement, networkName: $networkName, networkPlacement: $networkPlacement, adReviewCreativeIdentifier: $adReviewCreativeId  }"

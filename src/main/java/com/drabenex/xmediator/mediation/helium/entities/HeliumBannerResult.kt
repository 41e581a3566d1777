package com.drabenex.xmediator.mediation.helium.entities

import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration

/** A banner load's result: the winning bid, the load id (hybrid mode only) and the error, if it failed. */
internal data class HeliumBannerResult(
    val winningBidInfo: Map<String, String>,
    val loadId: String?,
    val error: ChartboostMediationError?,
) {
    /**
     * Null when the winning bid carries no "auction_id".
     */
    val auctionId: String? get() = winningBidInfo["auction_id"]
}

/** The partner (sub-network) that won the bid. */
internal fun Map<String, String>.getPartnerId(): String? = this["partner_id"]

/** The winning bid as the server bid params, with the load id when there is one. */
internal fun Map<String, String>.toServerParams(loadId: String?): Map<String, Any> =
    buildMap {
        // The bid is copied first, so a non-null loadId overwrites any "load_id" already in the
        // bid.
        putAll(this@toServerParams)
        loadId?.let { put("load_id", it) }
    }

/** The slot's partner that won the bid, under the name the slot gives it; else the partner id. */
internal fun Map<String, String>.findTrackName(configuration: BannerBidderConfiguration): String? =
    configuration.bidSlot.partners?.firstOrNull { it.name.equals(getPartnerId(), ignoreCase = true) }?.name ?: getPartnerId()

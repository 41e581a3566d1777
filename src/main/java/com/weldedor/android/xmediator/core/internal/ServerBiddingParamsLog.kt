/*
 * Builds, only when invoked, a log message for starting server bidding parameter retrieval, tagged
 * with the bidder uuid and the partner id and name.
 */
package com.weldedor.android.xmediator.core.internal

internal class ServerBiddingParamsLog(
    private val request: MediationBidder,
    private val partnerInfo: BidRequest,
) : () -> String {
    override fun invoke() =
        with(request) { "($uuid) (pid:${partnerInfo.id}) Starting retrieving server bidding params with partner ${partnerInfo.name}" }
}

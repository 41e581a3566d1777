/*
 * Formats a debug line with the auction uuid, the bid's id and the whole bid.
 */
package com.weldedor.android.xmediator.core.internal

internal class PrebidRequestDebugLog(private val auction: AdUnitConfig, private val bid: BidRequest) : () -> String {
    override fun invoke() = "(${auction.uuid}) (pid:${bid.id}) $bid"
}

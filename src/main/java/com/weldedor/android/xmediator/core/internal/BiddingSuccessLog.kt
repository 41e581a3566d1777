/*
 * Lazily builds a debug message for a successful bid from the context's uuid, the bid's id, the
 * elapsed time and the tracking name.
 */
package com.weldedor.android.xmediator.core.internal

internal class BiddingSuccessLog(
    private val instance: BidContext,
    private val bid: BidRequest,
    private val elapsedMs: Duration,
    private val trackingName: String
): Function0<String> {

    override fun invoke(): String {
        return "(${instance.uuid}) (pid:${bid.id}) Bidding success in $elapsedMs ms with tracking name $trackingName"
    }
}

/*
 * Builds a debug message, only when invoked, with the bid context's uuid, the request's id and the
 * partner name that bidding starts with.
 */
package com.weldedor.android.xmediator.core.internal

internal class BiddingStartLog(
    val context: BidContext,
    val instance: BidRequest
) : () -> Any {

    override fun invoke(): Any = buildString {
        append("(${context.uuid})")
        append(" (pid:${instance.id})")
        append(" Starting bidding with partner ${instance.name}")
    }
}

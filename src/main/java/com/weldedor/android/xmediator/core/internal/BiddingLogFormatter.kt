/*
 * A function object that maps a bid request to its name.
 */
package com.weldedor.android.xmediator.core.internal

internal object BiddingLogFormatter : (BidRequest) -> Any {
    override fun invoke(bidRequest: BidRequest): Any = bidRequest.name
}

package com.weldedor.android.xmediator.core.internal

/** The name the waterfall instances give the same mode. */
internal typealias BidderType = BiddingMode

/**
 * How a partner or an instance takes part in the auction; value is the server's "mode" string.
 */
internal enum class BiddingMode(val value: String) {
    MEDIATION("mediation"),
    CLIENT_BIDDING("client_bidding"),
    CLIENT_AGGREGATOR("client_aggregator"),
    SERVER_BIDDING("server_bidding");

    companion object {
        /**
         * first throws NoSuchElementException for an unknown mode string, including one that
         * differs only in case.
         */
        fun fromValue(value: String): BiddingMode = entries.first { it.value == value }
    }
}

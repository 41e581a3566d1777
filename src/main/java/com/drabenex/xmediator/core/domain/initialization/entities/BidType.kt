package com.drabenex.xmediator.core.domain.initialization.entities

/** The creative type a bid slot asks for; [value] is the server's tag. */
enum class BidType(val value: String) {
    /**
     * Each value is the exact tag the server sends; keep the spelling.
     */
    MRAID("mraid"),
    VAST("vast"),
}

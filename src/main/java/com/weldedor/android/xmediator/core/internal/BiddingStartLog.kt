package com.weldedor.android.xmediator.core.internal

class BiddingStartLog(
    val context: AdapterLoader<*>,
    val instance: BidRequest
) : () -> Any {

    /**
     * Built lazily, so the string is only assembled if the logger asks for it.
     */
    override fun invoke(): Any = buildString {
        append("(${context.label})")
        append(" (pid:${instance.pid})")
        append(" Starting bidding with partner ${instance.partner}")
    }
}

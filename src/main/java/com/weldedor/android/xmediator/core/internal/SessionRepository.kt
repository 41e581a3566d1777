/*
 * Declares per-session storage for network names, loaded marks, waterfall events, latencies and a
 * delay, plus a suspend lookup of bidding params for each network.
 */
package com.weldedor.android.xmediator.core.internal

internal interface SessionRepository {

    fun getNetworks(): List<String>

    fun markNetworkLoaded(network: String)

    fun addEvent(event: StatsWaterfallResult)

    fun recordLatency(network: String, latency: Long)

    suspend fun loadBiddingParams(network: String): Map<String, Any>

    fun setDelay(delay: Long)

    fun clear()
}

package com.weldedor.android.xmediator.core.internal

/**
 * Per-session network statistics store; clear drops the recorded state.
 */
interface SessionRepository {

    val networks: List<String>

    fun markNetworkLoaded(network: String)

    fun addEvent(event: StatsWaterfallResult)

    fun recordLatency(network: String, latency: Long)

    suspend fun loadBiddingParams(network: String): BiddingParamsStatsEvent?

    fun setDelay(delay: Long)

    fun clear()
}

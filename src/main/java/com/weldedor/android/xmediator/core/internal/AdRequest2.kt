/*
 * Pairs the timed server-bid load results with the client prebid results of one request.
 */
package com.weldedor.android.xmediator.core.internal

internal class AdRequest2(
    val serverBidResults: List<TimedLoadResult>,
    val clientBidResults: List<PrebidInstanceResult>,
)

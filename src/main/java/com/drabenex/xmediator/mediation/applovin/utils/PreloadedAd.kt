/*
 * Pairs a queue of preloaded AppLovin ads with a mutable in-use flag.
 */
package com.drabenex.xmediator.mediation.applovin.utils

import com.applovin.sdk.AppLovinAd
import java.util.Queue

internal data class PreloadedAd(
    var inUse: Boolean,
    val queue: Queue<AppLovinAd>
)

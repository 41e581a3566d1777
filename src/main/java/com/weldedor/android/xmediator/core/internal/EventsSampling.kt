/*
 * Holds the sampled event types for banner, interstitial and rewarded ads.
 */
package com.weldedor.android.xmediator.core.internal

internal data class EventsSampling(
    val banner: List<EventType>,
    val interstitial: List<EventType>,
    val rewarded: List<EventType>,
)

/*
 * Gson maps the short ban/itt/rew keys to per-format lists of event names. toConfig turns them
 * into EventType values and drops any name that fromName does not resolve.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class EventsSamplingDTO(
    @SerializedName("ban") private val banner: List<String>,
    @SerializedName("itt") private val interstitial: List<String>,
    @SerializedName("rew") private val rewarded: List<String>
) {

    fun toConfig(): EventsSampling = EventsSampling(
        banner.mapNotNull { EventType.fromName(it) },
        interstitial.mapNotNull { EventType.fromName(it) },
        rewarded.mapNotNull { EventType.fromName(it) },
    )

}

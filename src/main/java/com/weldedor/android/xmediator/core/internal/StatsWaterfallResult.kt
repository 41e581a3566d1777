/*
 * Holds one waterfall stats entry: placement, ad type, network, eCPM and latency. The class has
 * value equality and a hash built over all five fields in the same order.
 */
package com.weldedor.android.xmediator.core.internal

internal class StatsWaterfallResult(
    val placementId: String,
    val adType: String,
    val network: String,
    val ecpm: Float,
    val latency: Long,
) {

    override fun hashCode(): Int {
        var result = placementId.hashCode()
        result = 31 * result + adType.hashCode()
        result = 31 * result + network.hashCode()
        result = 31 * result + ecpm.hashCode()
        result = 31 * result + latency.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StatsWaterfallResult) return false

        if (placementId != other.placementId) return false
        if (adType != other.adType) return false
        if (network != other.network) return false
        // Comparing with compareTo means NaN equals NaN and 0.0f differs from -0.0f. This matches
        // Float.hashCode, which works on the bit pattern, so equal objects always hash the same.
        if (ecpm.compareTo(other.ecpm) != 0) return false
        if (latency != other.latency) return false

        return true
    }

    override fun toString(): String {
        return "StatsWaterfallResult(placementId=$placementId, adType=$adType, network=$network, ecpm=$ecpm, latency=$latency)"
    }
}

package com.drabenex.xmediator.core.api.entities

/**
 * This class contains information about an impression, so you can
 * use it to track impressions but it will also have some useful information
 * for debugging or any other kind of situation you might need.
 *
 */
class ImpressionData(
    /**
     * Impression's eCPM
     */
    val ecpm: Float,
    /**
     * Impression's revenue
     */
    val revenue: Float,
    val mediation: String,
    /**
     * Name of the Ad Network
     */
    val adNetwork: String,
    /**
     * Use [adNetwork] instead.
     */
    @Deprecated(
        "This field is deprecated and will be removed in a future release. Please use adNetwork instead.",
        replaceWith = ReplaceWith("adNetwork")
    )
    val networkName: String,
    /**
     * Name of the Subnetwork
     */
    val subNetworkName: String?,
    val creativeId: String?,
    val adSpace: String?,
    val placementId: String,
    /**
     * Ad Network's response which is contained in a [LoadResult.Success]
     */
    val waterfallResult: LoadResult,
) {
    companion object {
        @JvmSynthetic
        fun from(loadResult: LoadResult, placementId: String, adSpace: String?): ImpressionData? {
            return loadResult.successResultOrNull()?.let {
                ImpressionData(
                    ecpm = it.ecpm,
                    revenue = it.ecpm / 1000f,
                    networkName = it.networkName,
                    subNetworkName = it.subNetworkName,
                    mediation = it.mediation,
                    adNetwork = it.adNetwork,
                    creativeId = it.creativeId,
                    adSpace = adSpace,
                    placementId = placementId,
                    waterfallResult = loadResult
                )
            }
        }
    }

    override fun toString(): String {
        return "ImpressionData(ecpm=$ecpm, revenue=$revenue, adNetwork=$adNetwork, mediation=$mediation, networkName=$networkName, subNetworkName=$subNetworkName, creativeId=$creativeId, placementId=$placementId, adSpace=$adSpace, waterfallResult=$waterfallResult)"

    }
}

package com.weldedor.android.xmediator.core.internal

/** The name the waterfall response's instances are read under. */
internal typealias WaterfallAdapterConfiguration = AdLoadRequest

internal data class AdLoadRequest(
    val id: String,
    val name: String,
    val classname: String,
    val mediationKey: MediationKey,
    val reportSubNetwork: Boolean,
    val params: Map<String, Any>,
    val ecpm: Float,
    val timeout: Duration,
    val confidence: Int,
    val notifyParams: Map<String, Any>?,
    val mode: BidderType,
    val viewabilityConfiguration: ViewabilityConfiguration?,
    val priority: Int,
    val cacheableFlag: Boolean,
) {
    /** True when mode is SERVER_BIDDING, whether or not the instance is cacheable. */
    val serverBidding: Boolean = mode == BidderType.SERVER_BIDDING

    /**
     * True only when cacheableFlag is set and mode is SERVER_BIDDING; a non-cacheable server
     * bidder gives false.
     */
    val serverBidsInstanceCaching: Boolean = cacheableFlag && serverBidding

    /**
     * toString uses the label WaterfallAdapterConfiguration and leaves out the derived
     * serverBidding and serverBidsInstanceCaching.
     */
    override fun toString(): String =
        "WaterfallAdapterConfiguration(id=$id, name=$name, classname=$classname, mediationKey=$mediationKey, " +
            "reportSubNetwork=$reportSubNetwork, params=$params, ecpm=$ecpm, timeout=$timeout, " +
            "confidence=$confidence, notifyParams=$notifyParams, mode=$mode, " +
            "viewabilityConfiguration=$viewabilityConfiguration, priority=$priority, cacheableFlag=$cacheableFlag)"
}

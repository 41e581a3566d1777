/*
 * Holds the outcome of one waterfall load for a placement: the ordered bid instances, extra
 * instances, and the configuration, stats and properties tied to it. The derived fields locate the
 * primary bid, the first Bid2.Success in instances, at construction, so each copy recomputes them
 * from its own list. withImpressionInfo returns a new result whose primary bid carries the eCPM an
 * adapter reported at impression time, leaving the receiver unchanged.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlin.time.Duration

internal data class InternalLoadResult(
    val placementId: String,
    val waterfallId: String,
    val instances: List<Bid2>,
    val extraInstances: List<Bid2>,
    val lifecycleId: String,
    val extras: Map<String, Any>,
    val stats: Map<String, Any>,
    val customProperties: CustomProperties,
    val notifyParams: Map<String, Any>?,
    val adConfiguration: AdConfiguration,
    val viewabilityConfiguration: ViewabilityConfiguration?,
    val waterfallType: LoadStrategy,
    val extraInstanceType: LoadStrategy,
    val adType: AdType
) {
    /**
     * Primary instance is the first Bid2.Success in instances; entries of other Bid2 types before it
     * are skipped.
     */
    val hasPrimaryInstance = findPrimaryInstance() != null
    /**
     * One-based position of the primary instance, e.g. [other, Success] gives 2; null when no
     * Bid2.Success exists.
     */
    val primaryIndex = instances.withIndex().firstOrNull { it.value is Bid2.Success }?.let { it.index + 1 }
    /**
     * Same first-Success search as primaryIndex, but keeps the element itself; null when instances
     * holds no Bid2.Success.
     */
    val primaryInstance = instances.withIndex().firstOrNull { it.value is Bid2.Success }?.value as? Bid2.Success

    /**
     * Searches the list again on every call rather than reading primaryInstance;
     * withImpressionInfo uses it to pick the entry to replace.
     */
    fun findPrimaryInstance(): Bid2.Success? = instances.filterIsInstance<Bid2.Success>().firstOrNull()

    // Applies the reported eCPM (and sub-network, when the adapter reports one) to the primary instance
    internal fun withImpressionInfo(impressionInfo: AdapterImpressionInfo?): InternalLoadResult {
        // With no impression info there is nothing to apply, so the same object is returned rather
        // than a copy.
        if (impressionInfo == null) return this
        val primaryInstance = findPrimaryInstance()
        val localIpw = if (primaryInstance != null) {
            instances.map {
                // Entries are matched by equality with the found primary; every other entry passes
                // through as it is.
                if (it == primaryInstance) {
                    // Without an eCPM the primary is kept whole, so a reported sub-network alone
                    // is not applied; with one, latency is also reset to zero.
                    impressionInfo.ecpm?.let { ecpm ->
                        primaryInstance.copy(
                            subNetwork = if (impressionInfo.extras["reported_sub_network"] is String) {
                                // The replacement is logged before the new sub-network is read,
                                // and only when the extra holds a String.
                                XMediatorLogger.debug(
                                    Category.impression,
                                    SubNetworkReplacementMessage(
                                        primaryInstance,
                                        impressionInfo
                                    )
                                )
                                impressionInfo.extras["reported_sub_network"] as? String
                            } else {
                                primaryInstance.subNetwork
                            },
                            ecpm = ecpm,
                            latency = Duration.ZERO
                        )
                    } ?: primaryInstance
                } else {
                    it
                }
            }
        } else {
            // With no Bid2.Success there is no entry to update, so the original list is reused.
            instances
        }
        // copy re-runs the constructor, so primaryInstance, primaryIndex and hasPrimaryInstance
        // reflect the updated list.
        return copy(
            instances = localIpw,
        )
    }
}

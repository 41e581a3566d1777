/*
 * Holds one reported ad event with its session, placement, load result, consent, device, app and
 * statistics data, plus optional show, opportunity, discard and winner details.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal data class BatchEvent(
    val id: String,
    val event: EventType,
    val timestamp: Long,
    val sessionId: String,
    val placementId: String,
    val type: AdType,
    val result: InternalLoadResult,
    val userProperties: UserProperties,
    val stats: Map<String, Any?>,
    val consent: ConsentState,
    val showDetails: AdRequest3?,
    val adOpportunityReport: AdOpportunityReport?,
    val sessionScope: SessionScope?,
    val globalStatsReport: GlobalStatsReport,
    val device: DeviceInfo,
    val discardedCachedInstances: List<DiscardedInstance>?,
    val appDetails: AppDetails,
    val adSpace: String?,
    val winnerInstance: Bid2.Success?,
) : Comparable<BatchEvent> {
    /**
     * Order depends on id alone, compared as strings, so timestamp plays no part; two events with
     * the same id compare as 0 even when data class equality says they differ.
     */
    override fun compareTo(other: BatchEvent): Int {
        return id.compareTo(other.id)
    }
}

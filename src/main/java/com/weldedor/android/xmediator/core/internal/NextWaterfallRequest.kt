package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/**
 * Every property is a val, so none is reassigned after construction. sessionScope, cachesState
 * and discardedInstances may be null, and readers must handle that.
 */
internal class NextWaterfallRequest(
    val sessionId: String,
    val test: Boolean,
    val verbose: Boolean,
    val type: AdType,
    val placementId: String,
    val lifecycleId: String,
    val customProperties: CustomProperties,
    bidResults: AdRequest2,
    val stats: Map<String, Any>,
    val appDetails: AppDetails,
    val device: DeviceInfo,
    val userProperties: UserProperties,
    val consent: ConsentState,
    val globalStatsReport: GlobalStatsReport,
    val sessionScope: SessionScope?,
    val cachesState: CachesState?,
    val nextPhase: PhaseEntity,
    val loadResult: InternalLoadResult,
    val discardedInstances: List<DiscardedInstance>?,
) {
    /**
     * This is always null for this request type: the constructor sets no ad-opportunity report.
     */
    val adOpportunityReport: AdOpportunityReport? = null
}

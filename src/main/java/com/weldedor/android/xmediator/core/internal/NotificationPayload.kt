package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/**
 * Carries everything needed to build one event notification. Nullable fields are optional sections
 * of the event.
 */
internal data class NotificationPayload(
    val placementId: String,
    val sessionId: String,
    val appDetails: AppDetails,
    val loadResult: InternalLoadResult,
    val stats: Map<String, Any?>,
    val userProperties: UserProperties,
    val type: AdType,
    val device: DeviceInfo,
    val showDetails: AdRequest3?,
    val consent: CmpConsent,
    val adOpportunityReport: AdOpportunityReport?,
    val globalStatsReport: GlobalStatsReport,
    val adSpace: String?,
    val winnerInstance: BidInfo?,
    val sessionScope: SessionScope?,
    val discardedCachedInstances: List<DiscardedInstance>?,
)

/*
 * Assembles the payload for load notifications. It combines the caller's load result and optional
 * extras with values read fresh from the injected services on each call: device info, consent,
 * user properties, global stats and session-scope stats. Because nothing is cached, two calls can
 * produce different payloads for the same load result.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles

/**
 * Creates the payload for load notifications
 */
internal class LoadEventPayloadFactory(
    private val adType: AdType,
    private val appDetails: AppDetails,
    private val userPropertiesService: UserPropertiesServiceWrapper,
    private val deviceProvider: DeviceInfoProvider,
    private val consentRepository: CmpConsentRepository,
    private val statsRepository: SessionRepository,
    private val globalStatsReporter: GlobalStatService,
    private val sessionScopeReporter: AdCacheStatsCollector,
) {

    /**
     * The session id is read from the shared SdkState on every build. A null id becomes an empty
     * string.
     */
    private val sessionParamsRepository = SdkState

    /**
     * Every optional argument defaults to null and is copied into the payload unchanged.
     */
    suspend fun buildAdResponse(
        loadResult: InternalLoadResult,
        showEvent: AdRequest3? = null,
        adOpportunityReport: AdOpportunityReport? = null,
        adSpace: String? = null,
        bidInfo: Bid2.Success? = null,
        discardedInstances: List<DiscardedInstance>? = null,
    ): NotificationPayload {
        return NotificationPayload(
            placementId = loadResult.placementId,
            sessionId = sessionParamsRepository.sessionId.orEmpty(),
            appDetails = appDetails,
            loadResult = loadResult,
            stats = when {
                // Per-placement stats are loaded only while the dynamic stats toggle is on.
                // Otherwise the payload gets an empty map.
                XMediatorToggles.isDynamicStatsEnabled -> statsRepository.loadBiddingParams(loadResult.placementId)
                else -> emptyMap()
            },
            userProperties = userPropertiesService.getUserProperties(),
            type = adType,
            device = deviceProvider.fetch(),
            showDetails = showEvent,
            consent = consentRepository.getConsent(),
            adOpportunityReport = adOpportunityReport,
            globalStatsReport = globalStatsReporter.getGlobalStats(),
            adSpace = adSpace,
            winnerInstance = bidInfo,
            sessionScope = sessionScopeReporter.buildStats(),
            discardedCachedInstances = discardedInstances,
        )
    }
}

/*
 * Builds the request objects sent for one ad placement: an initial waterfall request and a
 * follow-up request for a later phase. Both methods merge the fixed settings given at construction
 * with snapshots read on every call from the device, user-property, consent, global-stats and
 * session-stats providers. Two calls can therefore carry different data. The follow-up request
 * also takes its lifecycle id and prior outcome from the earlier load result, and adds a batch of
 * discarded cached instances. Cache state is attached to either request only while the
 * sendCacheReport toggle is on.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles

internal class AdFetcher(
    private val placementId: String,
    private val adType: AdType,
    private val test: Boolean,
    private val verbose: Boolean,
    private val appDetails: AppDetails,
    private val deviceProvider: DeviceInfoProvider,
    private val userPropertiesService: UserPropertiesStore,
    private val appStatusProvider: AppStatusProvider,
    private val bannerSize: Banner.Size?,
    private val consentRepository: ConsentRepository2,
    private val globalStatsReporter: GlobalStatService,
    private val sessionScopeReporter: AdCacheStatsCollector,
    private val cacheStatusReporter: CacheReportBuilder,
    private val discardedCachedInstancesRepository: DiscardedInstancesRepository
) {

    /**
     * The session id is read from this shared state on each call, and a missing id is sent as an
     * empty string.
     */
    private val sessionParamsRepository = SdkState

    /**
     * The caller supplies the lifecycle id here. App status and banner size are sent only by this
     * method; the postbid request leaves them out.
     */
    suspend fun create(
        lifecycleId: String,
        bids: AdRequest2,
        customProperties: CustomProperties,
        stats: Map<String, Any>
    ) = WaterfallRequest(
        sessionId = sessionParamsRepository.sessionId.orEmpty(),
        test = test,
        verbose = verbose,
        type = adType,
        placementId = placementId,
        lifecycleId = lifecycleId,
        customProperties = customProperties,
        bidResults = bids,
        stats = stats,
        bannerSize = bannerSize,
        appDetails = appDetails,
        device = deviceProvider.fetch(),
        userProperties = userPropertiesService.getUserProperties(),
        appStatus = appStatusProvider.get(),
        consent = consentRepository.getConsent(),
        globalStatsReport = globalStatsReporter.getGlobalStats(),
        sessionScope = sessionScopeReporter.buildStats(),
        cachesState = if (XMediatorToggles.sendCacheReport) {
            cacheStatusReporter.createCacheReport("m")
        } else null
    )

    /**
     * Continues the lifecycle of loadResult, so its lifecycle id is reused instead of being passed
     * in.
     */
    suspend fun createPostbidRequest(
        loadResult: InternalLoadResult,
        phase: PhaseEntity,
        bids: AdRequest2,
        customProperties: CustomProperties,
        stats: Map<String, Any>
    ): NextWaterfallRequest {
        // Each call asks the repository for a new batch, so the discarded instances reported can
        // differ from one request to the next.
        val discardedInstances = discardedCachedInstancesRepository.getBatch()
        return NextWaterfallRequest(
            sessionId = sessionParamsRepository.sessionId.orEmpty(),
            test = test,
            verbose = verbose,
            type = adType,
            placementId = placementId,
            lifecycleId = loadResult.lifecycleId,
            customProperties = customProperties,
            bidResults = bids,
            stats = stats,
            appDetails = appDetails,
            device = deviceProvider.fetch(),
            userProperties = userPropertiesService.getUserProperties(),
            globalStatsReport = globalStatsReporter.getGlobalStats(),
            consent = consentRepository.getConsent(),
            sessionScope = sessionScopeReporter.buildStats(),
            cachesState = if (XMediatorToggles.sendCacheReport) {
                // Cache status is keyed by the phase name, where create always passes "m".
                cacheStatusReporter.createCacheReport(phase.name)
            } else null,
            nextPhase = phase,
            loadResult = loadResult,
            discardedInstances = discardedInstances
        )
    }
}

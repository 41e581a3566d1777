package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles

internal class AdFetcher(
    private val placementId: String,
    private val adType: AdType,
    private val useCache: Boolean,
    private val sendCacheReport: Boolean,
    private val appDetails: AppDetails,
    private val deviceProvider: DeviceInfoProvider,
    private val userPropertiesService: UserPropertiesStore,
    private val appStatusProvider: AppStatusProvider,
    private val bannerSize: Banner.Size?,
    private val consentRepository: ConsentRepository2,
    private val globalStatsReporter: GlobalStatsReporter,
    private val sessionScopeReporter: AdCacheStatsCollector,
    private val cacheStatusReporter: CacheReportBuilder,
    private val discardedCachedInstancesRepository: DiscardedInstancesRepository
) {

    private val sessionParamsRepository = AdConfigRepository

    suspend fun prepareAd(
        lifecycleId: String,
        bids: AdRequest2,
        customProperties: CustomProperties,
        stats: Map<String, Any>
    ) = HttpResponse(
        sessionId = sessionParamsRepository.d(),
        useCache = useCache,
        sendCacheReport = sendCacheReport,
        adType = adType,
        placementId = placementId,
        lifecycleId = lifecycleId,
        customProperties = customProperties,
        bids = bids,
        stats = stats,
        bannerSize = bannerSize,
        appDetails = appDetails,
        deviceDetails = deviceProvider.fetch(),
        userProperties = userPropertiesService.getUserProperties(),
        appStatus = appStatusProvider.get(),
        consent = consentRepository.a(),
        sessionScope = globalStatsReporter.a(),
        device = sessionScopeReporter.a(),
        adCache = if (XMediatorToggles.sendCacheReport) {
            cacheStatusReporter.a("m")
        } else null
    )

    suspend fun prepareAdWithCandidates(
        loadResult: AdLoadResult,
        phase: PhaseEntity,
        bids: AdRequest2,
        customProperties: CustomProperties,
        stats: Map<String, Any>
    ): AdResponse {
        // The discarded batch is fetched once per call, before the response is built, and then
        // passed in as discardedInstances.
        val discardedInstances = discardedCachedInstancesRepository.getBatch()
        return AdResponse(
            sessionId = sessionParamsRepository.d(),
            useCache = useCache,
            sendCacheReport = sendCacheReport,
            adType = adType,
            placementId = placementId,
            lifecycleId = loadResult.lifecycleId,
            customProperties = customProperties,
            bids = bids,
            stats = stats,
            appDetails = appDetails,
            deviceDetails = deviceProvider.fetch(),
            userProperties = userPropertiesService.getUserProperties(),
            sessionScope = globalStatsReporter.a(),
            consent = consentRepository.a(),
            device = sessionScopeReporter.a(),
            adCache = if (XMediatorToggles.sendCacheReport) {
                // Cache status is keyed by the phase name, where prepareAd always passes "m".
                cacheStatusReporter.a(phase.name)
            } else null,
            phase = phase,
            adLoadResult = loadResult,
            discardedInstances = discardedInstances
        )
    }
}

package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.handleRequest
import retrofit2.Response
import java.util.Locale

class WaterfallRepository(
    private val api: ApiService
) : ResponseParser {

    /**
     * A response that is not successful or has no body throws with "code - message" as its text;
     * handleRequest is what turns that throw into the Either result.
     */
    private fun Response<WaterfallResponse>.toWaterfallResult(): Waterfall =
        (body().takeIf { isSuccessful && it != null } ?: error("${code()} - ${message()}"))
            .let { waterfallResponse ->
                val primaryInstance = waterfallResponse.fastImpressionInstances?.map { it.toAdapterConfig() }
                // Both lists keep the server's order; the filter below removes entries without
                // reordering the rest.
                val instances = waterfallResponse.instances.map { it.toAdapterConfig() }
                // Server-bidding instances already present among the fast-impression instances are not repeated
                val filteredInstances = if (!primaryInstance.isNullOrEmpty() && !XMediatorToggles.ffiLegacyComparisonEnabled) {
                    // Only server-bidding instances are dropped, and only when an equal config is
                    // already in the fast-impression list, so client-side entries stay even if
                    // they match.
                    instances.filterNot { instance -> instance.isServerBidding && primaryInstance.contains(instance) }
                } else {
                    instances
                }
                // A missing rewarded section gives maxInstances -1 and a timeout of
                // Long.MAX_VALUE, so neither limit applies.
                Waterfall(
                    id = waterfallResponse.id,
                    lifecycleId = waterfallResponse.lifecycleId,
                    instances = filteredInstances,
                    primaryInstance = primaryInstance,
                    maxInstances = waterfallResponse.waterfallRwdDto?.maxInstances?.toInt() ?: -1,
                    timeout = waterfallResponse.waterfallRwdDto?.timeoutMillis ?: Long.MAX_VALUE,
                    refreshPolicy = waterfallResponse.refreshInterval
                        ?.takeIf { it != 0L }
                        .let { interval ->
                            val minimum = waterfallResponse.refreshMinimum?.takeIf { min -> min != 0L } ?: 1L
                            // When disabling autorefresh is allowed, a missing interval turns refresh off
                            if (XMediatorToggles.isAllowBannerDisableAutorefresh) {
                                // A zero interval was mapped to null above, so both zero and
                                // missing intervals disable refresh here.
                                interval?.let {
                                    RefreshPolicy.Interval(
                                        interval = it,
                                        minimum = minimum
                                    )
                                } ?: RefreshPolicy.Disabled
                            } else {
                                // Without the toggle refresh is never disabled: a zero or missing
                                // interval falls back to 30_000 ms, and a zero or missing minimum
                                // becomes 1.
                                RefreshPolicy.Interval(interval ?: 30_000L, minimum)
                            }
                        },
                    notifyParams = waterfallResponse.notifyParams,
                    nextPhase = waterfallResponse.nextPhase?.toEntity(),
                    serverBidsInstanceCaching = waterfallResponse.serverBidsInstanceCaching ?: false,
                )
            }

    override suspend fun requestWaterfall(
        waterfallRequest: WaterfallRequest
    ): Either<HttpError, Waterfall> =
        handleRequest {
            // Everything below runs inside handleRequest, so a failure while building the DTO is
            // reported the same way as a failed HTTP call.
            WaterfallRequestDto(
                sessionId = waterfallRequest.sessionId,
                appInfo = waterfallRequest.appDetails.toAppInfo(),
                sdkVersions = waterfallRequest.appDetails.toSdkVersions(),
                placementId = waterfallRequest.placementId,
                lifecycleId = waterfallRequest.lifecycleId,
                type = waterfallRequest.type.value,
                isTest = waterfallRequest.test,
                isVerbose = waterfallRequest.verbose,
                adapterStats = waterfallRequest.stats,
                prebids = waterfallRequest.bidResults.serverResults.map { (config, result, latency) ->
                    when (result) {
                        is Either.Success -> {
                            // A successful server bid carries its params and latency but no error;
                            // a failed one sends empty params and no latency.
                            PrebidDto(
                                adapterName = config.id,
                                bidParams = result.value.params,
                                latency = latency.value
                            )
                        }

                        is Either.Error -> {
                            PrebidDto(
                                adapterName = config.id,
                                bidParams = emptyMap(),
                                error = result.error.map()
                            )
                        }
                    }
                } + waterfallRequest.bidResults.clientResults.map { (clientInstance, result, latency) ->
                    when (result) {
                        is Either.Success -> {
                            // Client bids are appended after server bids, so the prebids list
                            // always has server results first.
                            PrebidDto(
                                adapterName = clientInstance.id,
                                instanceId = clientInstance.data.instanceId,
                                instanceType = clientInstance.data.bidType?.name?.lowercase(Locale.US),
                                ecpm = result.value.ecpm,
                                bidParams = result.value.params,
                                latency = latency.value
                            )
                        }

                        is Either.Error -> {
                            // A failed client bid still reports its latency, unlike a failed
                            // server bid.
                            PrebidDto(
                                adapterName = clientInstance.id,
                                instanceId = clientInstance.data.instanceId,
                                instanceType = clientInstance.data.bidType?.name?.lowercase(Locale.US),
                                bidParams = emptyMap(),
                                latency = latency.value,
                                error = result.error.map()
                            )
                        }
                    }
                },
                consentStore = ConsentStoreDto.fromConsentStore(waterfallRequest.consentStore),
                applicationStatus = waterfallRequest.appStatus.let {
                    AppStatus(
                        visibility = it.visibility,
                        readyPartners = it.readyPartners,
                        memoryAppUsage = it.memoryAppUsage,
                        memoryAppFree = it.memoryAppFree,
                        memoryAppThreshold = it.memoryAppThreshold,
                        anrTotal = it.anrTotal,
                        crashTotal = it.crashTotal
                    )
                },
                bannerSize = waterfallRequest.bannerSize?.let {
                    PlacementSizeDto(
                        width = it.width,
                        height = it.height
                    )
                },
                customProperties = buildMap {
                    val userProperties = waterfallRequest.userProperties
                    val userId = userProperties.userId
                    // A null or blank user id is left out rather than sent as an empty value.
                    if (!userId.isNullOrBlank()) {
                        put("app_user_id", userId)
                    }
                    // Custom properties are added after the user id, so a custom "app_user_id" key
                    // overwrites it.
                    putAll(userProperties.customProperties.getAll())
                },
                publisherProperties = waterfallRequest.customProperties.getAll(),
                cmpConsent = CmpConsentPayload.FACTORY.fromCmpConsent(waterfallRequest.consent),
                lifetimeStats = waterfallRequest.globalStatsReport.lifetimeStatsReport.toDto(),
                scope = SessionScopeDto.Mapper.fromDto(waterfallRequest.sessionScope),
                cachedInstances = CachesState2.fromDto(waterfallRequest.cachesState)
            ).let {
                // Placement id and type are read from the built DTO so the path values match the
                // body.
                api.postWaterfall(
                    request = it,
                    placementId = it.placementId,
                    type = it.type
                ).toWaterfallResult()
            }
        }

    override suspend fun requestNextWaterfall(
        nextWaterfallRequest: AdResponse
    ): Either<HttpError, Waterfall> =
        handleRequest {
            NextWaterfallApiRequest(
                sessionId = nextWaterfallRequest.sessionId,
                appInfo = nextWaterfallRequest.appDetails.toAppInfo(),
                sdkVersions = nextWaterfallRequest.appDetails.toSdkVersions(),
                placementId = nextWaterfallRequest.placementId,
                lifecycleId = nextWaterfallRequest.lifecycleId,
                waterfallId = nextWaterfallRequest.waterfall.waterfallId,
                isTest = nextWaterfallRequest.test,
                isVerbose = nextWaterfallRequest.verbose,
                instances = nextWaterfallRequest.waterfall.instances.toAdapterResults(),
                primaryInstance = nextWaterfallRequest.waterfall.primaryInstance?.let { waterfall ->
                    waterfall.toBidInfo()
                },
                customProperties = nextWaterfallRequest.customProperties.getAll(),
                userProperties = buildMap {
                    val userProperties = nextWaterfallRequest.userProperties
                    val userId = userProperties.userId
                    if (!userId.isNullOrBlank()) {
                        put("app_user_id", userId)
                    }
                    // As in the first request, a custom "app_user_id" key here replaces the user
                    // id put above.
                    putAll(userProperties.customProperties.getAll())
                },
                type = nextWaterfallRequest.type.value,
                consentStore = ConsentStoreDto.fromConsentStore(nextWaterfallRequest.consentStore),
                adapterStats = (
                    if (XMediatorToggles.isDynamicStatsEnabled) {
                        nextWaterfallRequest.dynamicStats
                    } else {
                        nextWaterfallRequest.waterfall.stats
                    }
                    ),
                statistics = nextWaterfallRequest.waterfall.statistics ?: emptyMap(),
                instancesBack = nextWaterfallRequest.waterfall.instancesBack.toAdapterResults(),
                instancesBackType = nextWaterfallRequest.waterfall.instancesBackType.value,
                instancesSelectionType = nextWaterfallRequest.waterfall.instancesSelectionType.value,
                cmpConsent = CmpConsentPayload.FACTORY.fromCmpConsent(nextWaterfallRequest.consent),
                adOpportunityReport = nextWaterfallRequest.adOpportunityReport?.let {
                    AdOpportunityReportData(
                        readyChecks = it.readyChecks,
                        notReadyChecks = it.notReadyChecks,
                        failToShows = it.failToShows,
                        timeUntilFirstCheck = it.timeUntilFirstCheck?.inWholeMilliseconds,
                        timeUntilLastCheck = it.timeUntilLastCheck?.inWholeMilliseconds
                    )
                }?.let {
                    AdOpportunityWrapper(
                        adOpportunityReport = it
                    )
                },
                lifetimeStats = nextWaterfallRequest.lifetimeStats.lifetimeStatsReport.toDto(),
                phase = PhaseDto(nextWaterfallRequest.phase.name),
                discardedInstances = nextWaterfallRequest.discardedInstances?.map {
                    DiscardedCachedInstanceDto(
                        cachedInstanceId = it.cachedInstanceId,
                        firstLossPrice = it.firstLossPrice,
                        notifyParams = it.notifyParams
                    )
                },
                scope = SessionScopeDto.Mapper.fromDto(nextWaterfallRequest.sessionScope),
                cachedInstances = CachesState2.fromDto(nextWaterfallRequest.cachesState)
            ).let {
                api.postNextWaterfall(
                    request = it,
                    placementId = it.placementId,
                    type = it.type
                ).toWaterfallResult()
            }
        }
}

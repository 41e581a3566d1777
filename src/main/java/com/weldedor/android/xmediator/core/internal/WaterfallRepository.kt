/*
 * Turns waterfall requests into DTOs for the ad server's two waterfall endpoints and parses each
 * reply into a Waterfall. requestWaterfall sends server and client prebid results along with app,
 * device, consent, user and stats data. requestNextWaterfall sends the previous waterfall's load
 * result and the phase to request next. Both build the DTO, post it through ApiService and pass
 * the response to the shared toWaterfallResult, all inside the block given to handleRequest, whose
 * result is an Either of HttpError or Waterfall. Feature toggles, read as the code runs, change
 * instance filtering, refresh defaults and which stats are sent.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.handleRequest
import retrofit2.Response
import java.util.Locale

internal class WaterfallRepository(
    private val api: ApiService
) : ResponseParser {

    /**
     * Throws IllegalStateException carrying the status code and message, e.g. "404 - Not Found",
     * when the status is unsuccessful or the body is null; the exception leaves this function and
     * the handleRequest block that called it.
     */
    private fun Response<WaterfallResponse>.toWaterfallResult(): Waterfall =
        (body().takeIf { isSuccessful && it != null } ?: error("${code()} - ${message()}"))
            .let { waterfallResponse ->
                val fastImpressionConfigs = waterfallResponse.fastImpressionInstances?.map { it.toAdapterConfig() }
                // Fast-impression configs stay null when the server omits them, while regular
                // instances are always mapped, keeping the response order.
                val instances = waterfallResponse.instances.map { it.toAdapterConfig() }
                // Server-bidding instances already present among the fast-impression instances are not repeated
                val filteredInstances = if (!fastImpressionConfigs.isNullOrEmpty() && !XMediatorToggles.ffiLegacyComparisonEnabled) {
                    // contains uses the equality of the mapped config type, and only
                    // server-bidding matches are dropped, so a non-bidding instance listed in both
                    // lists stays in both.
                    instances.filterNot { instance -> instance.serverBidding && fastImpressionConfigs.contains(instance) }
                } else {
                    // With no fast-impression instances, or with the legacy-comparison toggle on,
                    // the mapped list is used unchanged.
                    instances
                }
                // A missing confidence section gives a threshold of -1 and a timeout of
                // Long.MAX_VALUE, so neither limit applies.
                Waterfall(
                    id = waterfallResponse.waterfallId,
                    lifecycleId = waterfallResponse.lifecycleId,
                    instances = filteredInstances,
                    fastImpressionInstances = fastImpressionConfigs,
                    confidenceThreshold = waterfallResponse.confidence?.threshold?.toInt() ?: -1,
                    confidenceTimeout = waterfallResponse.confidence?.timeout ?: Long.MAX_VALUE,
                    autoRefresh = waterfallResponse.autoRefresh
                        ?.takeIf { it != 0L }
                        .let { interval ->
                            val minimum = waterfallResponse.autoloadDelay?.takeIf { min -> min != 0L } ?: 1L
                            // When disabling autorefresh is allowed, a missing interval turns refresh off
                            if (XMediatorToggles.isAllowBannerDisableAutorefresh) {
                                // Zero was already turned into null above, so an autoRefresh of 0
                                // or absent yields Disabled here; e.g. autoRefresh 45000 with
                                // autoloadDelay 0 gives Interval(45000, 1).
                                interval?.let {
                                    RefreshPolicy.Interval(
                                        interval = it,
                                        minimum = minimum
                                    )
                                } ?: RefreshPolicy.Disabled
                            } else {
                                // With the toggle off, refresh is never disabled: a missing or
                                // zero interval falls back to 30_000, e.g. Interval(30000, 1) when
                                // autoloadDelay is also absent.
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
            // Building the DTO is part of the block given to handleRequest, just like the post and
            // the parse.
            WaterfallRequestDto(
                sessionId = waterfallRequest.sessionId,
                app = waterfallRequest.appDetails.toAppInfo(),
                sdk = waterfallRequest.appDetails.toSdkVersions(),
                placementId = waterfallRequest.placementId,
                lifecycleId = waterfallRequest.lifecycleId,
                type = waterfallRequest.type.value,
                test = waterfallRequest.test,
                verbose = waterfallRequest.verbose,
                stats = waterfallRequest.stats,
                prebids = waterfallRequest.bidResults.serverBidResults.map { (config, result, latency) ->
                    when (result) {
                        is Either.Success -> {
                            // Server prebids are listed before client prebids; a successful server
                            // bid sends its params and latency under the config id, with no
                            // instance id or ecpm.
                            PrebidDto(
                                adapterName = config.id,
                                bidParams = result.value.params,
                                latency = latency.value
                            )
                        }

                        is Either.Error -> {
                            // A failed server bid sends empty params and the mapped error name
                            // but, unlike a failed client bid, no latency.
                            PrebidDto(
                                adapterName = config.id,
                                bidParams = emptyMap(),
                                error = ErrorMapper.run { result.error.toErrorName() }
                            )
                        }
                    }
                } + waterfallRequest.bidResults.clientBidResults.map { (clientInstance, result, latency) ->
                    when (result) {
                        is Either.Success -> {
                            // Client bids are named by network and slot; Locale.US keeps the
                            // lowercased bid type name stable under locales such as Turkish, and a
                            // null bidType sends no instanceType.
                            PrebidDto(
                                adapterName = clientInstance.network,
                                instanceId = clientInstance.slot.instanceId,
                                instanceType = clientInstance.slot.bidType?.name?.lowercase(Locale.US),
                                ecpm = result.value.ecpm,
                                bidParams = result.value.params,
                                latency = latency.value
                            )
                        }

                        is Either.Error -> {
                            // A failed client bid keeps its latency and slot details, but sends an
                            // empty params map and the error name instead of an ecpm.
                            PrebidDto(
                                adapterName = clientInstance.network,
                                instanceId = clientInstance.slot.instanceId,
                                instanceType = clientInstance.slot.bidType?.name?.lowercase(Locale.US),
                                bidParams = emptyMap(),
                                latency = latency.value,
                                error = ErrorMapper.run { result.error.toErrorName() }
                            )
                        }
                    }
                },
                device = DeviceDTO.from(waterfallRequest.device),
                appStatus = waterfallRequest.appStatus.let {
                    // memoryAppFree is sent under the memoryAppFreePercentage field, while the
                    // other health counters keep their names.
                    AppHealthReport(
                        visibility = it.visibility,
                        readyPartners = it.readyPartners,
                        memoryAppUsage = it.memoryAppUsage,
                        memoryAppFreePercentage = it.memoryAppFree,
                        memoryAppThreshold = it.memoryAppThreshold,
                        anrTotal = it.anrTotal,
                        crashTotal = it.crashTotal
                    )
                },
                placementSize = waterfallRequest.bannerSize?.let {
                    // Without a bannerSize on the request, the placement size is sent as null.
                    PlacementSizeDto(
                        it.width,
                        it.height
                    )
                },
                userProperties = buildMap {
                    // The user id goes in first under app_user_id and custom user properties are
                    // added after it, so a custom key app_user_id replaces it; a null or blank id
                    // is left out.
                    val userProperties = waterfallRequest.userProperties
                    val userId = userProperties.userId
                    if (!userId.isNullOrBlank()) {
                        put("app_user_id", userId)
                    }
                    putAll(userProperties.customProperties.all)
                },
                customProperties = waterfallRequest.customProperties.all,
                consentInformation = ConsentPayload.fromCmpConsent(waterfallRequest.consent),
                lifetimeScopeDto = waterfallRequest.globalStatsReport.lifetimeStatsReport.toDto(),
                sessionScopeDto = SessionScopeDto.Mapper.fromDto(waterfallRequest.sessionScope),
                cachesState = CachesState2.fromDto(waterfallRequest.cachesState)
            ).let {
                // placementId and type are read back from the built DTO, so the separate call
                // arguments always match the body.
                api.postWaterfall(
                    request = it,
                    placementId = it.placementId,
                    type = it.type
                ).toWaterfallResult()
            }
        }

    override suspend fun requestNextWaterfall(
        nextWaterfallRequest: NextWaterfallRequest
    ): Either<HttpError, Waterfall> =
        handleRequest {
            // Reports the previous waterfall's outcome, namely its id, every attempted instance,
            // the winning instance if any, extra instances and the result type, along with the
            // phase to request next.
            WaterfallResultRequestDTO(
                sessionId = nextWaterfallRequest.sessionId,
                appInfo = nextWaterfallRequest.appDetails.toAppInfo(),
                sdkInfo = nextWaterfallRequest.appDetails.toSdkVersions(),
                placementId = nextWaterfallRequest.placementId,
                lifecycleId = nextWaterfallRequest.lifecycleId,
                waterfallId = nextWaterfallRequest.loadResult.waterfallId,
                test = nextWaterfallRequest.test,
                verbose = nextWaterfallRequest.verbose,
                waterfall = ErrorMapper.toInstanceInfoList(nextWaterfallRequest.loadResult.instances),
                winningInstance = nextWaterfallRequest.loadResult.primaryInstance?.let { waterfall ->
                    ErrorMapper.toInstanceInfo(waterfall)
                },
                customEventProperties = nextWaterfallRequest.customProperties.all,
                userProperties = buildMap {
                    // Same merge as in the first request: a custom app_user_id entry overrides the
                    // user id.
                    val userProperties = nextWaterfallRequest.userProperties
                    val userId = userProperties.userId
                    if (!userId.isNullOrBlank()) {
                        put("app_user_id", userId)
                    }
                    putAll(userProperties.customProperties.all)
                },
                type = nextWaterfallRequest.type.value,
                device = DeviceDTO.from(nextWaterfallRequest.device),
                stats = (
                    if (XMediatorToggles.isDynamicStatsEnabled) {
                        // With dynamic stats on, the request's own stats are sent; otherwise the
                        // stats recorded in the load result are sent.
                        nextWaterfallRequest.stats
                    } else {
                        nextWaterfallRequest.loadResult.stats
                    }
                    ),
                notifyParams = nextWaterfallRequest.loadResult.notifyParams ?: emptyMap(),
                extraInstances = ErrorMapper.toInstanceInfoList(nextWaterfallRequest.loadResult.extraInstances),
                extraInstanceType = nextWaterfallRequest.loadResult.extraInstanceType.value,
                waterfallResultType = nextWaterfallRequest.loadResult.waterfallType.value,
                consentInformation = ConsentPayload.fromCmpConsent(nextWaterfallRequest.consent),
                lifecycleScope = nextWaterfallRequest.adOpportunityReport?.let {
                    // Durations become whole milliseconds with any fraction dropped, and a null
                    // duration stays null; when there is no report, lifecycleScope is null.
                    AdOpportunityReportData(
                        it.readyChecks,
                        it.notReadyChecks,
                        it.failToShows,
                        it.timeUntilFirstCheck?.inWholeMilliseconds,
                        it.timeUntilLastCheck?.inWholeMilliseconds
                    )
                }?.let {
                    AdOpportunityWrapper(
                        adOpportunityReport = it
                    )
                },
                lifetimeScope = nextWaterfallRequest.globalStatsReport.lifetimeStatsReport.toDto(),
                nextPhase = PhaseDto(nextWaterfallRequest.nextPhase.name),
                discardedCachedInstances = nextWaterfallRequest.discardedInstances?.map {
                    // A null discarded list is sent as null rather than as an empty list.
                    DiscardedCachedInstanceDto(
                        id = it.id,
                        lossEcpm = it.lossEcpm,
                        notifyParams = it.notifyParams
                    )
                },
                sessionScopeDto = SessionScopeDto.Mapper.fromDto(nextWaterfallRequest.sessionScope),
                cachesState = CachesState2.fromDto(nextWaterfallRequest.cachesState)
            ).let {
                // The reply goes through the same toWaterfallResult, so instance filtering and
                // refresh defaults apply to follow-up waterfalls too.
                api.postNextWaterfall(
                    request = it,
                    placementId = it.placementId,
                    type = it.type
                ).toWaterfallResult()
            }
        }
}

/** The ad server's waterfall endpoints, over the SDK's HTTP client. */
internal val AppContainer.waterfallRepository: WaterfallRepository by lazy {
    // The lazy delegate of an extension property is one top-level value, so every AppContainer
    // receiver shares one repository, created on first read from AppContainer.retrofit.
    WaterfallRepository(AppContainer.retrofit.create(ApiService::class.java))
}

package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

/**
 * Builds the initialization payload from the request, calls the API, then applies the toggles and
 * bidder ids from the response.
 */
internal class InitializationTask(
    private val initializer: InitializationDataSource,
    private val request: InitializationRequest
) {

    suspend fun run(): InitConfiguration {
        val api: XMediatorApi = initializer.api
        val appKey: String = request.appKey
        val appInfo: AppInfo = toAppInfo(request.environment)
        val sdkVersions = NetworkStatusMapper.toSdkVersions(request.environment)
        val isTestDevice: Boolean = request.testDevice
        val enableLocalLogs: Boolean = request.enableLocalLogs
        val placements: Set<String>? = request.placements
        // A null placement set stays null rather than becoming an empty list.
        val list: List<String>? = placements?.toList()
        val deviceInfo = request.connection
        val connectionInfo: ConnectionInfo = ConnectionInfo.from(deviceInfo)
        val appStatus: AppStatus = request.appStatus
        val appStatusReport: AppHealthReport = appStatus.visibility.let { visibility ->
            appStatus.readyPartners.let { readyPartners ->
                appStatus.memoryAppUsage.let { memoryAppUsage ->
                    appStatus.memoryAppFree.let { memoryAppFree ->
                        appStatus.memoryAppThreshold.let { memoryAppThreshold ->
                            appStatus.anrTotal.let { anrTotal ->
                                appStatus.crashTotal.let { crashTotal ->
                                    AppHealthReport(
                                        visibility = visibility,
                                        readyPartners = readyPartners,
                                        memoryAppUsage = memoryAppUsage,
                                        memoryAppFree = memoryAppFree,
                                        memoryAppThreshold = memoryAppThreshold,
                                        anrTotal = anrTotal,
                                        crashTotal = crashTotal
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val userProperties: UserProperties = request.userProperties
        // The insertion order is kept: app_user_id comes first, and custom properties are added
        // after it.
        val customProperties: Map<String, Any?> = run {
            val properties = LinkedHashMap<String, Any?>()
            val userId = userProperties.userId
            // Null or blank user ids are never sent.
            if ((userId != null) && !userId.isBlank()) {
                properties["app_user_id"] = userProperties.userId
            }
            val customProperties = userProperties.customProperties
            val map = customProperties.all
            // A custom property with the key app_user_id overwrites the user id set above.
            properties.putAll(map)
            properties
        }
        val cmpConsent = request.consent
        val consent = ConsentPayload.fromCmpConsent(cmpConsent)
        val initializerStats: LifetimeStatsReport = request.stats.lifetimeStatsReport
        val payloadStats: LifetimeScope = initializerStats.startTime.let { startTime ->
            initializerStats.intervalDuration.let { intervalDuration ->
                initializerStats.sessionCount.let { sessionCount ->
                    LifetimeScope(
                        startTime.inWholeSeconds,
                        intervalDuration.inWholeSeconds,
                        sessionCount
                    )
                }
            }
        }
        // The ad load snapshot is taken from the consent data; when it is absent, the payload
        // carries null.
        val adLoadInfo: AdLoadInfo? = request.consent.adLoadInfo
        val adLoadPayload: AdLoadSnapshot? = if (adLoadInfo != null) {
            adLoadInfo.offer.id.let { offerId ->
                adLoadInfo.placementId.let { placementId ->
                    adLoadInfo.waterfallId.let { waterfallId ->
                        adLoadInfo.offerTrackingType.let { offerTrackingType ->
                            AdLoadSnapshot(
                                offerId = offerId,
                                placementId = placementId,
                                waterfallId = waterfallId,
                                offerTrackingType = offerTrackingType
                            )
                        }
                    }
                }
            }
        } else {
            null
        }
        val payload: InitializationPayload = InitializationPayload(
            appKey = appKey,
            appInfo = appInfo,
            sdks = sdkVersions,
            testDevice = isTestDevice,
            enableLocalLogs = enableLocalLogs,
            placements = list,
            connectionInfo = connectionInfo,
            appStatus = appStatusReport,
            customProperties = customProperties,
            consent = consent,
            lifetimeStats = payloadStats,
            adLoadInfo = adLoadPayload
        )
        val response = api.initialize(payload)
        val internalToggles: Set<String> = response.getToggles()
        // The toggles are published globally before the logging checks, so the logger sees the new
        // set.
        XMediatorToggles.internalToggles = internalToggles
        XMediatorLogger.debug(Category.toggles, TogglesMessage)
        // Reset runs before enable, so when both toggles are present, logging restarts from a
        // cleared state.
        if (internalToggles.contains("xmediator_x3m_remote_logging_reset")) {
            initializer.remoteLogging.clear()
        }
        if (internalToggles.contains("xmediator_x3m_remote_logging_enabled")) {
            initializer.remoteLogging.enable(internalToggles)
        }
        val config: InitConfiguration = response.toInitConfiguration()
        val partners: List<BidRequest> = config.partners
        val entries: MutableList<BidRequest> = arrayListOf<BidRequest>()
        // Only client and server bidding partners are registered. Others stay in the returned
        // config but are left out of the registry.
        for (element in partners) {
            val type = element.biddingType
            if (type == InstanceType.CLIENT_BIDDING || type == InstanceType.SERVER_BIDDING) {
                entries.add(element)
            }
        }
        val bidderIds: List<String> = entries.map { it.bidderId }
        // The registry is updated with every bidding id, and duplicates are passed through
        // unchanged.
        initializer.bidderRegistry.update(bidderIds)
        return config
    }
}

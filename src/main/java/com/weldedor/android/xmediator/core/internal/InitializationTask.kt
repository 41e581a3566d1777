/*
 * Builds an initialization request DTO from an InitializationRequest, sends it through the data
 * source's api, then applies the response. Each request field is converted along the way: app
 * details into app info and sdk versions, placement ids from a set to a list, app status into a
 * health report, user properties into a flat map, lifetime stats into whole seconds, and the
 * optional CMP automation result into a snapshot. After the call, the response toggles become the
 * global internal toggle set and drive the logger repository. The ids of client- and
 * server-bidding partners are stored before the configuration is returned.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class InitializationTask(
    private val initializer: InitializationDataSource,
    private val request: InitializationRequest
) {

    suspend fun run(): InitResponse2 {
        val api: InitializationApi = initializer.api
        val sessionId: String? = request.sessionId
        val appInfo: AppInfoRequest = request.appDetails.toAppInfo()
        val sdkVersions = request.appDetails.toSdkVersions()
        val isTestDevice: Boolean = request.test
        val enableLocalLogs: Boolean = request.verbose
        val placements: Set<String>? = request.placementIds
        // Null placement ids stay null rather than becoming an empty list, and the set's iteration
        // order carries over into the list.
        val list: List<String>? = placements?.toList()
        val deviceInfo = request.device
        val device: DeviceDTO = DeviceDTO.from(deviceInfo)
        val appStatus: AppStatus = request.appStatus
        // The nested lets only rename app status fields; memoryAppFree is sent as
        // memoryAppFreePercentage.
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
                                        memoryAppFreePercentage = memoryAppFree,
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
        // LinkedHashMap keeps insertion order, so app_user_id comes first, and a custom property
        // with that same key replaces it when putAll runs.
        val customProperties: Map<String, Any?> = run {
            val properties = LinkedHashMap<String, Any?>()
            val userId = userProperties.userId
            // Null, empty or whitespace-only user ids are left out of the map.
            if ((userId != null) && !userId.isBlank()) {
                properties["app_user_id"] = userProperties.userId
            }
            val customProperties = userProperties.customProperties
            val map = customProperties.all
            properties.putAll(map)
            properties
        }
        val cmpConsent = request.consent
        val consent = ConsentPayload.fromCmpConsent(cmpConsent)
        val initializerStats: LifetimeStats = request.globalStatsReport.lifetimeStatsReport
        // Durations are truncated to whole seconds; for example, a startTime of 90.7 seconds is
        // sent as 90.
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
        val cmpAutomationResult: CMPAutomationResult? = request.consent.cmpAutomationResult
        // Without an automation result the DTO gets null; otherwise the status is reduced to its
        // code.
        val cmpResult: AdLoadSnapshot? = if (cmpAutomationResult != null) {
            cmpAutomationResult.status.code.let { status ->
                cmpAutomationResult.cmpProviderName.let { providerName ->
                    cmpAutomationResult.cmpProviderVersion.let { providerVersion ->
                        cmpAutomationResult.canRequestAds.let { canRequestAds ->
                            AdLoadSnapshot(
                                status,
                                providerName,
                                providerVersion,
                                canRequestAds
                            )
                        }
                    }
                }
            }
        } else {
            null
        }
        val payload: InitializationRequestDTO = InitializationRequestDTO(
            sessionId = sessionId,
            app = appInfo,
            sdk = sdkVersions,
            test = isTestDevice,
            verbose = enableLocalLogs,
            placementIds = list,
            device = device,
            appStatus = appStatusReport,
            userProperties = customProperties,
            consentInformation = consent,
            lifeTimeScopeDto = payloadStats,
            cmpAutomationResult = cmpResult
        )
        // An exception thrown here ends run before any toggle, logger or partner state is changed.
        val response = api.initialize(payload)
        val internalToggles: Set<String> = response.getToggles()
        // Assignment replaces the global toggle set seen by every XMediatorToggles reader instead
        // of merging into it.
        XMediatorToggles.internalToggles = internalToggles
        XMediatorLogger.debug(Category.toggles, TogglesMessage)
        // Reset is checked before enable, so when both toggles are present the repository is
        // cleared first and the new toggles are saved afterwards.
        if (internalToggles.contains("xmediator_x3m_remote_logging_reset")) {
            initializer.loggerRepository.clear()
        }
        if (internalToggles.contains("xmediator_x3m_remote_logging_enabled")) {
            initializer.loggerRepository.saveToggles(internalToggles)
        }
        val config: InitResponse2 = response.toInitConfiguration()
        val partners: List<BidRequest> = config.partners
        val entries: MutableList<BidRequest> = arrayListOf<BidRequest>()
        // Only CLIENT_BIDDING and SERVER_BIDDING partners are kept, in their original order;
        // partners with any other mode are skipped.
        for (element in partners) {
            val type = element.mode
            if (type == BiddingMode.CLIENT_BIDDING || type == BiddingMode.SERVER_BIDDING) {
                entries.add(element)
            }
        }
        val bidderIds: List<String> = entries.map { it.id }
        // The ids are passed as a fresh ArrayList, and duplicates stay in the order they appear.
        initializer.prebidPartnerRepository.setItems(ArrayList(bidderIds))
        // The full config is returned, including partners with other bidding modes.
        return config
    }
}

package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.handleRequest

class ReportRequestLambda(
    private val reporter: ErrorSender,
    private val errorReport: MediationInfo,
    ) {

    /**
     * Builds one report payload from the reporter's providers and the given error, then sends it
     * once or through the retry wrapper.
     */
    suspend operator fun invoke() = handleRequest {
        val appKey = reporter.appKeyProvider.getAppKey()
        val app = reporter.appDetails.toAppInfo()
        val networkStatus = NetworkStatusMapper.map(reporter.appDetails)
        val stats = reporter.appStatusProvider.get()
        val appHealth = AppHealthReport(
            stats.visibility,
            stats.readyPartners,
            stats.memoryAppUsage,
            stats.memoryAppFree,
            stats.memoryAppThreshold,
            stats.anrTotal,
            stats.crashTotal
        )
        val userProperties = reporter.userPropertiesStore.getUserProperties()
        val extensions = mutableMapOf<String, Any?>()
        // A null or blank user id is left out, so no "app_user_id" key is sent.
        if (!userProperties.userId.isNullOrBlank()) {
            extensions["app_user_id"] = userProperties.userId
        }
        // Custom properties are added after the user id, so a custom "app_user_id" entry
        // overwrites it.
        extensions.putAll(userProperties.customProperties.all)
        val isDebug = reporter.isDebug
        val isTestMode = reporter.isTestMode
        val deviceInfo = reporter.deviceProvider.getDevice()
        val device = DeviceDto.from(deviceInfo)
        // The label is split on "|" into stacktrace lines; a null label gives an empty list, e.g.
        // "a|b" gives ["a", "b"].
        val label = errorReport.label?.split("|").orEmpty()
        val tags = errorReport.tags.orEmpty()
        // The report's timestamp, not its id, is used as the event id here.
        val error = ErrorEvent(
            id = errorReport.timestamp,
            type = errorReport.type,
            component = errorReport.name,
            threadCount = errorReport.count,
            message = errorReport.description,
            stacktrace = label,
            tags = tags,
        )
        val consent = ConsentPayload.fromCmpConsent(reporter.consentRepository.getConsent())
        val stats2 = reporter.lifetimeStatsProvider.getStats().report
        // Durations are cut to whole seconds, e.g. 90.9 s becomes 90.
        val lifetime = LifetimeScope(
            stats2.totalTime.inWholeSeconds,
            stats2.activeTime.inWholeSeconds,
            stats2.count
        )
        // Stays null when the report has no items, rather than becoming an empty list.
        val abTests =
            errorReport.items?.map {
                AbTestDTO(
                    id = it.id,
                    experiment = it.experiment,
                    variant = it.variant
                )
            }
        val payload = SessionPayload(
            x3mAppKey = appKey,
            app = app,
            networkStatus = networkStatus,
            appHealth = appHealth,
            userProperties = extensions,
            isDebug = isDebug,
            isTest = isTestMode,
            device = device,
            error = error,
            consent = consent,
            lifetime = lifetime,
            abTests = abTests
        )

        // With the toggle off, a failed send is tried only once.
        if (XMediatorToggles.isSendReportsRetryEnabled) {
            // Up to 3 attempts, starting at 1000 and growing by a factor of 5, each delay capped
            // at 6000.
            reporter.retry(attempts = 3, firstDelay = 1000, delayCap = 6000, multiplier = 5.0) {
                reporter.reportTransport.send(payload)
            }
        } else {
            reporter.reportTransport.send(payload)
        }
    }
}

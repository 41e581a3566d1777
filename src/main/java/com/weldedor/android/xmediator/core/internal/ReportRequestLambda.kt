/*
 * Builds one session payload around an error report and sends it through the reporter's transport.
 * Inside handleRequest, it gathers the session id, app and SDK info, app status, user properties,
 * device, consent and lifetime stats from the reporter. It then converts the report into an error
 * event and an optional A/B test list, and sends, with retries when the toggle enables them. Each
 * call reads these sources anew.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.handleRequest

internal class ReportRequestLambda(
    private val reporter: ErrorSender,
    private val errorReport: ErrorReport,
    ) {

    suspend operator fun invoke() = handleRequest {
        val sessionId = reporter.sessionManager.sessionId
        val app = reporter.appDetails.toAppInfo()
        val sdk = reporter.appDetails.toSdkVersions()
        // App status is read when this runs, not taken from the report.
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
        // A null or blank user id is left out; custom properties are added after it, so one keyed
        // app_user_id replaces it.
        if (!userProperties.userId.isNullOrBlank()) {
            extensions["app_user_id"] = userProperties.userId
        }
        extensions.putAll(userProperties.customProperties.all)
        val isVerbose = reporter.isVerbose
        val isTestMode = reporter.isTestMode
        val deviceInfo = reporter.deviceProvider.fetch()
        val device = DeviceDTO.from(deviceInfo)
        // The stacktrace is split on "|" into lines; a null stacktrace gives an empty list, e.g.
        // "a|b" gives ["a", "b"].
        val stacktrace = errorReport.stacktrace?.split("|").orEmpty()
        // A report without toggles sends an empty value instead of null.
        val toggles = errorReport.toggles.orEmpty()
        val error = ErrorEvent(
            eventTimestamp = errorReport.timestamp,
            type = errorReport.type,
            component = errorReport.component,
            threadCount = errorReport.threadsCount,
            message = errorReport.message,
            stacktrace = stacktrace,
            toggles = toggles,
        )
        val consent = ConsentPayload.fromCmpConsent(reporter.consentRepository.getConsent())
        val lifetimeStats = reporter.lifetimeStatsProvider.getGlobalStats().lifetimeStatsReport
        // Durations are cut to whole seconds, e.g. 90.7 seconds becomes 90.
        val lifetime = LifetimeScope(
            lifetimeStats.startTime.inWholeSeconds,
            lifetimeStats.intervalDuration.inWholeSeconds,
            lifetimeStats.sessionCount
        )
        // Stays null when the report has no A/B tests, rather than becoming an empty list.
        val abTests =
            errorReport.abTests?.map {
                AbTestDTO(
                    id = it.id,
                    name = it.name,
                    group = it.group
                )
            }
        val payload = SessionPayload(
            sessionId = sessionId,
            app = app,
            sdk = sdk,
            appStatus = appHealth,
            userProperties = extensions,
            test = isTestMode,
            verbose = isVerbose,
            device = device,
            errorDetails = error,
            consent = consent,
            lts = lifetime,
            abTests = abTests
        )

        // With the toggle on, sending goes through reporter.retry with 3 attempts, a 1000 first
        // delay, a 6000 cap and multiplier 5.0; otherwise it is sent once.
        if (XMediatorToggles.isSendReportsRetryEnabled) {
            reporter.retry(attempts = 3, firstDelay = 1000, delayCap = 6000, multiplier = 5.0) {
                reporter.reportTransport.send(payload)
            }
        } else {
            reporter.reportTransport.send(payload)
        }
    }
}

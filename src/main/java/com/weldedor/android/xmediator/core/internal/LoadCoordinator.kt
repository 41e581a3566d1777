/*
 * Builds the InitializationRequest for a set of placement ids from the session id, the test and
 * verbose flags, user properties, app and device details, app status, consent and global stats.
 * Each load call reads these values afresh from its injected providers, suspending wherever they
 * do. It also logs which consent signals are present before the stats are read.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class LoadCoordinator(
    private val test: Boolean,
    private val verbose: Boolean,
    private val appDetails: AppDetails,
    private val deviceProvider: DeviceInfoProvider,
    private val appStatusProvider: AppStatusProvider,
    private val consentRepository: CmpConsentRepository,
    private val userPropertiesService: UserPropertiesServiceWrapper,
    private val sessionManager: SessionManager,
    private val globalStatsReporter: GlobalStatService
) {

    /**
     * placementIds goes into the request unchanged, while the other fields are read in order
     * within this one call, so they reflect the moment of the call.
     */
    suspend fun load(placementIds: Set<String>): InitializationRequest {
        val sessionId = sessionManager.sessionId
        val testValue = test
        val verboseValue = verbose
        val userPropertiesValue = userPropertiesService.getUserProperties()
        val appDetailsValue = appDetails
        val deviceValue = deviceProvider.fetch()
        val appStatus = appStatusProvider.get()
        val consentValue = consentRepository.getConsent()

        // Each present consent signal logs a presence notice at info level and its actual value at
        // debug level; a null signal logs nothing.
        consentValue.data.gdprApplies?.let {
            XMediatorLogger.info(Category.consent, IabGdprLogMessage)
            XMediatorLogger.debug(Category.consent, GdprAppliesLogMessage(it))
        }
        consentValue.data.tcString?.let {
            XMediatorLogger.info(Category.consent, IabTcfPresentMessage)
            XMediatorLogger.debug(Category.consent, TcStringLog(it))
        }
        consentValue.data.usPrivacyString?.let {
            XMediatorLogger.info(Category.consent, UspPresentMessage)
            XMediatorLogger.debug(Category.consent, UsPrivacyMessage(it))
        }
        consentValue.data.acString?.let {
            XMediatorLogger.info(Category.consent, AddtlConsentPresentMessage)
            XMediatorLogger.debug(Category.consent, AddtlConsentLogMessage(it))
        }

        // Global stats are read last, after consent logging, just before the request is assembled.
        val globalStatsValue = globalStatsReporter.getGlobalStats()
        return InitializationRequest(
            sessionId = sessionId,
            test = testValue,
            verbose = verboseValue,
            userProperties = userPropertiesValue,
            placementIds = placementIds,
            appDetails = appDetailsValue,
            device = deviceValue,
            appStatus = appStatus,
            consent = consentValue,
            globalStatsReport = globalStatsValue
        )
    }
}

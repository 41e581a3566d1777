/*
 * Runs consent-management automation and records its outcome in the consent repository. Control
 * passes from runAutomation to awaitAndHandleConsent, then on success to gatherConsentIfRequired,
 * and each path finishes with sendCmpEvent. A failed step logs its error and saves its own status,
 * and the steps after it do not run. The provider, the weak activity reference, the application
 * and the consent information travel together in a CMPProviderContext. The functions return Unit,
 * so callers read the outcome from the repository rather than from a return value.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application

import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.domain.cmp.CMPError
import com.drabenex.xmediator.core.domain.cmp.CMPParams
import com.drabenex.xmediator.core.domain.cmp.CMPProvider
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

import java.lang.ref.WeakReference

import kotlinx.coroutines.CompletableDeferred

/**
 * Keeps no mutable fields, so every call works only from its arguments and the two collaborators.
 */
internal class CmpConsentCoordinator(
    private val cmpProviderFactory: CmpProviderLoader,
    private val consentRepository: ConsentRepository,
) {
    /**
     * Bundles everything the later steps need into one value. The activity is held through a
     * WeakReference, so the context does not keep it alive.
     */
    data class CMPProviderContext(
        val activityWeakReference: WeakReference<Activity>,
        val application: Application,
        val cmpProvider: CMPProvider,
        val consentInformation: ConsentInformation,
    )

    /**
     * The CMP automation that the app's consent information asks for, run before the init request
     * so that its result goes with it: without a provider class, InvalidClassName is saved;
     * otherwise the consent update is requested and its outcome handled.
     */
    suspend fun runAutomation(
        activityWeakReference: WeakReference<Activity>,
        application: Application,
        cmpProvider: CMPProvider? = cmpProviderFactory.loadCmpProvider(),
    ) {
        val consentInformation = consentRepository.currentInformation()
        /**
         * A null provider ends the run here, whether it was passed in or came from the default
         * loader call. With no provider there is no name, version or ad-request answer, hence the
         * three nulls.
         */
        if (cmpProvider == null) {
            XMediatorLogger.info(CmpAutomationLogCategory.tag, CmpAutomationCompleteMessage(CMPAutomationResult.Status.InvalidClassName))
            return consentRepository.setCmpAutomationResult(CMPAutomationResult(CMPAutomationResult.Status.InvalidClassName, null, null, null))
        }
        /**
         * isChildDirected may be null, and the == true comparison treats null as not
         * child-directed.
         */
        val params = CMPParams(consentInformation.isChildDirected == true, consentInformation.cmpDebugSettings)
        awaitAndHandleConsent(
            CMPProviderContext(activityWeakReference, application, cmpProvider, consentInformation),
            cmpProvider.requestConsentInfoUpdate(activityWeakReference, application, params),
        )
    }

    /**
     * Suspends until the update request completes. An error logs its reason and saves
     * RequirementsUpdateFailed without attempting to gather consent, while success moves on to the
     * gather step.
     */
    suspend fun awaitAndHandleConsent(
        context: CMPProviderContext,
        waitForCmpResult: CompletableDeferred<Either<CMPError, Unit>>,
    ) {
        when (val cmpResult = waitForCmpResult.await()) {
            is Either.Error -> {
                val errorMessage = cmpResult.error.reason
                XMediatorLogger.error(CmpAutomationLogCategory.tag, ErrorLogMessage(errorMessage))
                sendCmpEvent(context, CMPAutomationResult.Status.RequirementsUpdateFailed)
            }

            is Either.Success -> gatherConsentIfRequired(context)
        }
    }

    /**
     * In this class it is reached only after a successful requirements update. The outcome saves
     * exactly one status: GatherFailed on error or Gathered on success.
     */
    suspend fun gatherConsentIfRequired(context: CMPProviderContext) {
        XMediatorLogger.info(CmpAutomationLogCategory.tag, ProvideConsentLogMessage)
        val gatherResult = context.cmpProvider.gatherConsentIfRequired(
            context.activityWeakReference,
            context.application,
        )
        when (gatherResult) {
            is Either.Error -> {
                val errorMessage = gatherResult.error.reason
                XMediatorLogger.error(CmpAutomationLogCategory.tag, ErrorLogMessage(errorMessage))
                sendCmpEvent(context, CMPAutomationResult.Status.GatherFailed)
            }

            is Either.Success -> sendCmpEvent(context, CMPAutomationResult.Status.Gathered)
        }
    }

    /**
     * Every path that has a provider ends here, so each completed run logs and saves exactly one
     * status.
     */
    private suspend fun sendCmpEvent(
        context: CMPProviderContext,
        cmpEvent: CMPAutomationResult.Status,
    ) {
        XMediatorLogger.info(CmpAutomationLogCategory.tag, CmpAutomationCompleteMessage(cmpEvent))
        // canRequestAds is queried at save time, after the update and gather steps, so the saved
        // value reflects the provider's state at the end of this run.
        consentRepository.setCmpAutomationResult(
            CMPAutomationResult(
                cmpEvent,
                context.cmpProvider.CMPName,
                context.cmpProvider.CMPVersion,
                context.cmpProvider.canRequestAds(context.activityWeakReference, context.application),
            ),
        )
    }
}

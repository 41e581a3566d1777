/*
 * Adapts Google's User Messaging Platform consent SDK to the mediator's CMPProvider contract.
 * Every activity-based entry point first reads the weak activity reference and returns a fixed
 * error with code 999 if that reference has been cleared. The two suspend methods wrap the SDK's
 * form callbacks into coroutines on the main dispatcher, and handleFormResult turns each
 * callback's FormError into the result. requestConsentInfoUpdate instead returns a
 * CompletableDeferred that the SDK's success or failure listener completes. The status queries and
 * reset read ConsentInformation directly.
 */
package com.drabenex.xmediator.mediation.google_ads

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.api.entities.CMPDebugGeography
import com.drabenex.xmediator.core.domain.cmp.CMPError
import com.drabenex.xmediator.core.domain.cmp.CMPParams
import com.drabenex.xmediator.core.domain.cmp.CMPProvider
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers

internal class XMediatorGoogleUMPCMPProvider : CMPProvider {
    companion object {
        const val CMP_NAME = "UMP"
        const val ACTIVITY_NOT_FOUND = "Activity not found."
        const val ACTIVITY_NOT_FOUND_CODE = 999

        /**
         * Maps a failed consent-info update into RequirementsUpdateFailed, copying the SDK error's
         * code and message; if the deferred is already completed, CompletableDeferred.complete
         * ignores the new value.
         */
        private fun completeWithRequirementsError(
            completableDeferred: CompletableDeferred<Either<CMPError, Unit>>,
            formError: FormError
        ) {
            completableDeferred.complete(
                error(
                    CMPError
                        .RequirementsUpdateFailed(
                            code = formError.errorCode,
                            message = formError.message
                        )
                )
            )
        }

        private fun completeWithSuccess(completableDeferred: CompletableDeferred<Either<CMPError, Unit>>) {
            completableDeferred.complete(success(Unit))
        }
    }

    override val CMPName: String
        get() = CMP_NAME

    /**
     * Reported as a fixed string, not read from the SDK at runtime.
     */
    override val CMPVersion: String
        get() = "23.6.0.0"

    override fun isPrivacyFormAvailable(
        context: Context
    ): Boolean {
        // Only the REQUIRED status yields true; NOT_REQUIRED and UNKNOWN both yield false.
        val consentInformation = UserMessagingPlatform.getConsentInformation(context)
        return consentInformation.privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

    override suspend fun showPrivacyOptionsForm(
        activityWeakReference: WeakReference<Activity>,
        application: Application
    ): Either<CMPError, Unit> {
        // The reference is empty once the activity has been garbage collected; then no form is
        // attempted and a ShowPrivacyFormFailed error with code 999 is returned.
        val activity = activityWeakReference.get()
        return if (activity == null) {
            error(CMPError.ShowPrivacyFormFailed(ACTIVITY_NOT_FOUND_CODE, ACTIVITY_NOT_FOUND))
        } else {
            // The caller's context elements are kept, but the dispatcher is replaced by Main for
            // the SDK form call; the lambda's continuation is resumed by the form callback in
            // showPrivacyForm.
            wrapCallback(coroutineContext + Dispatchers.Main) {
                showPrivacyForm(activity, it)
            }
        }
    }

    override suspend fun gatherConsentIfRequired(
        activityWeakReference: WeakReference<Activity>,
        application: Application
    ): Either<CMPError, Unit> {
        val activity = activityWeakReference.get()
        return if (activity == null) {
            // A cleared reference yields the same ShowPrivacyFormFailed error as the
            // privacy-options path, not a consent-specific one.
            error(CMPError.ShowPrivacyFormFailed(ACTIVITY_NOT_FOUND_CODE, ACTIVITY_NOT_FOUND))
        } else {
            wrapCallback(coroutineContext + Dispatchers.Main) {
                loadAndShowConsentForm(activity, it)
            }
        }
    }

    override fun requestConsentInfoUpdate(
        activityWeakReference: WeakReference<Activity>,
        application: Application,
        params: CMPParams
    ): CompletableDeferred<Either<CMPError, Unit>> {
        // Returned without waiting: it is completed right away when the activity is gone,
        // otherwise later by one of the SDK listeners.
        val completableDeferred = CompletableDeferred<Either<CMPError, Unit>>()
        val activity = activityWeakReference.get()
        if (activity == null) {
            completableDeferred.complete(
                error(
                    CMPError.ShowPrivacyFormFailed(
                        ACTIVITY_NOT_FOUND_CODE,
                        ACTIVITY_NOT_FOUND
                    )
                )
            )
        } else {
            // Consent information is fetched with the application context, while the request
            // itself is tied to the activity.
            val consentInformation = UserMessagingPlatform.getConsentInformation(application)
            val requestParameters = ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(params.isChildDirected)

            val cmpDebugSettings = params.cmpDebugSettings
            // Debug settings are built only when both cmpDebugSettings and its geography are
            // non-null; for example, EEA maps to DEBUG_GEOGRAPHY_EEA, and any value other than EEA
            // or NotEEA maps to DEBUG_GEOGRAPHY_DISABLED, always with forced testing on.
            val debugSettings = cmpDebugSettings?.cmpDebugGeography?.let {
                val debugGeography = when (it) {
                    CMPDebugGeography.EEA -> ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA
                    CMPDebugGeography.NotEEA -> ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA
                    else -> ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED
                }

                ConsentDebugSettings.Builder(application)
                    .setDebugGeography(debugGeography)
                    .setForceTesting(true)
                    .build()
            }

            // When no debug geography was given, null is passed here, so the request carries no
            // debug settings.
            requestParameters.setConsentDebugSettings(debugSettings)

            // The success listener completes the deferred with success(Unit), and the failure
            // listener completes it with RequirementsUpdateFailed.
            consentInformation.requestConsentInfoUpdate(
                activity,
                requestParameters.build(),
                { completeWithSuccess(completableDeferred) },
                { formError -> completeWithRequirementsError(completableDeferred, formError) }
            )
        }
        return completableDeferred
    }

    override fun canRequestAds(
        activityWeakReference: WeakReference<Activity>,
        application: Application
    ): Boolean {
        val consentInformation = UserMessagingPlatform.getConsentInformation(application)
        return consentInformation.canRequestAds()
    }

    override fun reset(context: Context) {
        // Clears the consent state that the SDK has stored for this app.
        UserMessagingPlatform.getConsentInformation(context).reset()
    }

    // A missing form error means the form finished successfully
    private fun handleFormResult(formError: FormError?): Either<CMPError, Unit> {
        // The error code and message are copied into ShowPrivacyFormFailed; both form flows share
        // this mapping.
        return if (formError != null) {
            error(
                CMPError.ShowPrivacyFormFailed(
                    code = formError.errorCode,
                    message = formError.message
                )
            )
        } else {
            success(Unit)
        }
    }

    private fun loadAndShowConsentForm(
        activity: Activity,
        continuation: SafeContinuation<Either<CMPError, Unit>>
    ) {
        // The SDK shows a form only when consent is required; its listener fires with a null error
        // when nothing needs showing or the form completes, and a non-null error otherwise.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error ->
            continuation.resume(handleFormResult(error))
        }
    }

    private fun showPrivacyForm(
        activity: Activity,
        continuation: SafeContinuation<Either<CMPError, Unit>>
    ) {
        // The dismissal listener's error, null on success, resumes the suspended
        // showPrivacyOptionsForm caller through handleFormResult.
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { error ->
            continuation.resume(handleFormResult(error))
        }
    }
}

/*
 * Connects the Chartboost SDK to the mediation layer. It starts the SDK, reports whether the SDK
 * was started for given parameters, and builds interstitial, rewarded and banner adapters from
 * parsed load parameters. Every entry point except isInitialized first pushes privacy consent to
 * Chartboost, then parses its parameters and returns either the parse error or the result. A
 * successful start is recorded in a SingleInit instance, which isInitialized later consults.
 * Consent goes to Chartboost as GDPR, CCPA and COPPA objects, with GDPR taken either from a
 * consent resolver or from the legacy parameters.
 */
package com.drabenex.xmediator.mediation.chartboost

import android.app.Activity
import android.app.Application
import android.content.Context
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.LoggingLevel
import com.chartboost.sdk.privacy.model.CCPA
import com.chartboost.sdk.privacy.model.COPPA
import com.chartboost.sdk.privacy.model.GDPR
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.chartboost.entities.ChartboostInitParams
import com.drabenex.xmediator.mediation.chartboost.entities.ChartboostLoadParams
import com.drabenex.xmediator.mediation.chartboost.entities.Consent
import com.drabenex.xmediator.mediation.chartboost.utils.chartboost
import com.weldedor.android.xmediator.core.api.ConsentUtils
import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext

internal class XMediatorChartboostMediationNetwork : MediationNetwork {
    /**
     * Holds the parameters of the last successful start; isInitialized answers through it.
     */
    private val initOrchestrator = SingleInit()

    override suspend fun isInitialized(
        params: Map<String, Any?>,
        applicationContext: Context,
    ): Either<AdapterLoadError, Boolean> {
        // A parse error is returned unchanged; otherwise the orchestrator decides whether the SDK
        // counts as started for these parameters.
        return when (val initParams = ChartboostInitParams.createFrom(params as? Map<String, String>)) {
            is Either.Error -> error(initParams.error)
            is Either.Success -> initOrchestrator.isInitializedFor(initParams.value)
        }
    }

    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>,
    ): Either<AdapterLoadError, Unit> {
        // Consent is applied before the parameters are parsed, so it reaches Chartboost even when
        // parsing then fails.
        updateConsent(applicationContext, Consent.createFrom(params))
        return when (val initParams = ChartboostInitParams.createFrom(params as? Map<String, String>)) {
            is Either.Error -> error(initParams.error)
            is Either.Success -> wrapCallback(coroutineContext) { callback ->
                Chartboost.startWithAppId(
                    applicationContext,
                    initParams.value.appId,
                    initParams.value.appSignature
                ) { startError ->
                    if (startError == null) {
                        // Parameters are recorded only after a successful start, so a failed start
                        // leaves the orchestrator unchanged.
                        initOrchestrator.wasInitializedWith(initParams.value)
                        callback.resume(success(Unit))
                    } else {
                        // A failed start is logged with its error code and exception message, then
                        // reported as an Initialization error.
                        XMediatorLogger.warning(category = Category.chartboost) { "onFailedToInit: with code ${startError.code.name} -> ${startError.exception?.message}" }
                        callback.resume(error(AdapterLoadError.Initialization))
                    }
                }
                // Runs right after startWithAppId is called, whatever the outcome of the start;
                // verbose selects ALL and otherwise INTEGRATION.
                Chartboost.setLoggingLevel(if (initParams.value.verbose) LoggingLevel.ALL else LoggingLevel.INTEGRATION)
            }
        }
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, InterstitialAdapter> {
        updateConsent(application, Consent.createFrom(params))
        // A parse error is returned without creating an adapter; otherwise the parsed load
        // parameters go into a new interstitial adapter.
        return when (val either = ChartboostLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(either.error)
            is Either.Success -> success(ChartboostInterstitialAdapter(either.value))
        }
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, RewardedAdapter> {
        updateConsent(application, Consent.createFrom(params))
        return when (val either = ChartboostLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(either.error)
            is Either.Success -> success(ChartboostRewardedAdapter(either.value))
        }
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter> {
        // Unlike the other adapters, the banner adapter also receives the application and the
        // requested banner size.
        updateConsent(application, Consent.createFrom(params))
        return when (val either = ChartboostLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(either.error)
            is Either.Success -> success(ChartboostBannerAdapter(application, either.value, bannerSize))
        }
    }

    private fun updateConsent(applicationContext: Context, consent: Consent) {
        // A null flag counts as disabled and selects the legacy path.
        if (Consent.isConsentResolverEnabled() == true)
            updateConsent(applicationContext)
        else
            updateConsentLegacy(consent, applicationContext)

        // CCPA is applied on both GDPR paths: true becomes OPT_OUT_SALE, false becomes
        // OPT_IN_SALE, and null sends nothing.
        consent.doNotSell?.let {
            val ccpaConsent = if (it == true) CCPA.CCPA_CONSENT.OPT_OUT_SALE
            else CCPA.CCPA_CONSENT.OPT_IN_SALE

            Chartboost.addDataUseConsent(applicationContext, CCPA(ccpaConsent))

        }
        // The child-directed flag is passed to COPPA as given; null sends nothing.
        consent.isChildDirected?.let {
            Chartboost.addDataUseConsent(applicationContext, COPPA(it))
        }
    }

    private fun updateConsentLegacy(consent: Consent, applicationContext: Context) {
        // true maps to BEHAVIORAL and false to NON_BEHAVIORAL; a null hasUserConsent adds no GDPR
        // consent.
        consent.hasUserConsent?.let {
            val gdprConsent =
                if (it == true) GDPR.GDPR_CONSENT.BEHAVIORAL
                else GDPR.GDPR_CONSENT.NON_BEHAVIORAL

            Chartboost.addDataUseConsent(
                applicationContext, GDPR(gdprConsent)
            )
        }
    }

    /**
     * The resolver path reads the vendor id from Consent's companion, not from the consent parsed
     * for this call.
     */
    private fun updateConsent(applicationContext: Context) {
        val message = StringBuilder("Setting setHasUserConsent of vendorId:")
        Consent.acVendorId?.let { vendorId ->
            message.append(" $vendorId")
            val hasConsent = ConsentUtils.hasAcConsent(vendorId)
            // A null answer means no GDPR consent is added for this vendor.
            if (hasConsent != null) {
                message.append(" with value: $hasConsent")
                val consent = if(hasConsent) GDPR.GDPR_CONSENT.BEHAVIORAL
                else GDPR.GDPR_CONSENT.NON_BEHAVIORAL
                Chartboost.addDataUseConsent(applicationContext, GDPR(consent))
            }
        }
        // The log is written on every call, even without a vendor id.
        XMediatorLogger.debug(category = Category.chartboost) { message.toString() }
    }
}

/*
 * Connects Fyber to the mediation contract. Each entry point first parses the raw params map and
 * continues through flatMap only when parsing succeeds. Initialization turns the SDK's callback
 * into a suspend result. On success it optionally clears stored consent, pushes the current
 * consent, and then records the params in initOrchestrator, which isInitialized later consults.
 * Each adapter factory pushes consent from its own load params again before it builds the adapter,
 * so the SDK's global privacy settings follow the latest call.
 */
package com.drabenex.xmediator.mediation.fyber

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.flatMap
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fyber.utils.fyber
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
import com.weldedor.android.xmediator.core.api.ConsentUtils
import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext

class XMediatorFyberMediationNetwork : MediationNetwork {
    /**
     * Shared by initialize and isInitialized. It is updated only in the SDK success branch, so a
     * failed or rejected initialize leaves it unchanged.
     */
    internal val initOrchestrator = SingleInit()

    override suspend fun isInitialized(
        params: Map<String, Any?>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> {
        // Invalid params return InvalidConfiguration without consulting the orchestrator.
        return FyberInitParams.createFrom(params).flatMap {
            initOrchestrator.isInitializedFor(it)
        }
    }

    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        return FyberInitParams.createFrom(params).flatMap {
            initializeFyber(applicationContext, it)
        }
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        return FyberLoadParams.createFrom(params).flatMap {
            // Consent is global SDK state, so each adapter creation overwrites whatever values an
            // earlier init or adapter set.
            updateConsentInformation(it.consent)
            success(FyberFullscreenAdapter(it))
        }
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        return FyberLoadParams.createFrom(params).flatMap {
            updateConsentInformation(it.consent)
            success(FyberFullscreenAdapter(it))
        }
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {
        return FyberLoadParams.createFrom(params).flatMap {
            updateConsentInformation(it.consent)
            // Only the banner adapter also receives the Application.
            success(FyberBannerAdapter(it, application))
        }
    }

    private suspend fun initializeFyber(
        applicationContext: Context,
        fyberInitParams: FyberInitParams
    ): Either<AdapterLoadError, Unit> = wrapCallback(coroutineContext) { safeContinuation: SafeContinuation<Either<AdapterLoadError, Unit>> ->
        InneractiveAdManager.initialize(
            applicationContext,
            fyberInitParams.appId
        ) { status ->
            when (status) {
                OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY -> {
                    XMediatorLogger.debug(Category.fyber) { "Initialization: ${status.name}" }
                    // The clear must run before the update. In the reverse order, a reset would
                    // wipe the consent that was just written.
                    resetConsent(fyberInitParams)
                    updateConsentInformation(fyberInitParams.consent)
                    // The params are recorded before the continuation resumes, so a caller that
                    // checks isInitialized right after initialize returns already sees them.
                    initOrchestrator.wasInitializedWith(fyberInitParams)
                    safeContinuation.resume(success(Unit))
                }
                else -> {
                    XMediatorLogger.error(Category.fyber) { "Initialization: error ${status.name}" }
                    // Any non-success status becomes an Initialization error and skips the consent
                    // and orchestrator updates.
                    safeContinuation.resume(error(AdapterLoadError.Initialization))
                }
            }
        }
    }

    internal fun resetConsent(fyberInitParams: FyberInitParams) {
        if (!fyberInitParams.resetConsent) return

        // Runs only when reset_consent was true, and it clears both the GDPR and the US privacy
        // data.
        InneractiveAdManager.clearGdprConsentData()
        InneractiveAdManager.clearUSPrivacyString()
    }

    internal fun updateConsentInformation(consent: Consent) {
        when (Consent.isConsentResolverEnabled) {
            // While the resolver is enabled, the boolean hasUserConsent is ignored completely.
            true -> updateThroughConsentResolver()
            else -> updateConsentStatus(consent.hasUserConsent)
        }
        // CCPA and COPPA are applied on both branches, whichever GDPR path ran.
        updateCCPAStatus(consent.doNotSell)
        updateCOPPAStatus(consent.isChildDirected)
    }

    private fun updateConsentStatus(hasUserConsent: Boolean?) {
        // A null value returns without a call, so the SDK keeps any GDPR consent it already holds.
        hasUserConsent
            ?.let { InneractiveAdManager.setGdprConsent(it) }
            ?: return
    }

    private fun updateCCPAStatus(doNotSell: Boolean?) {
        when (doNotSell) {
            // For example, null sends "1---", true sends "1YY-" and false sends "1YN-". A US
            // privacy string is therefore always set.
            null -> InneractiveAdManager.setUSPrivacyString("1---")
            else -> InneractiveAdManager.setUSPrivacyString(if (doNotSell) "1YY-" else "1YN-")
        }
    }

    private fun updateCOPPAStatus(isChildDirected: Boolean?) {
        when (isChildDirected) {
            // Both false and null do nothing, and nothing here undoes an earlier COPPA flag.
            true -> InneractiveAdManager.currentAudienceAppliesToCoppa()
            else -> return
        }
    }

    private fun updateThroughConsentResolver() {
        logConsent()
        // When no TC string is available, the method returns after logging and leaves the SDK's
        // GDPR state untouched.
        InneractiveAdManager.setGdprConsentString(ConsentUtils.getTcString() ?: return)
    }

    private fun logConsent() {
        val log = StringBuilder("Consent status of vendorId:")
        // With no vendor id the log holds only the prefix. A null from hasTcConsent leaves out the
        // value part.
        Consent.tcfVendorId?.let { vendorId ->
            log.append(" $vendorId")
            ConsentUtils.hasTcConsent(vendorId)?.let {
                log.append(" with value: $it")
            }
        }
        XMediatorLogger.debug(Category.fyber) { log.toString() }
    }
}

/*
 * Exposes ironSource as a mediation network: it initialises the SDK, builds interstitial, rewarded
 * and banner adapters from a raw params map, and supplies server bidders with the SDK's bidding
 * token. Each adapter factory first reapplies consent from params, then parses
 * IronSourceLoadParams. It picks the bidding adapter only when a payload is present and the
 * matching IronSourceToggles flag is on. Before initialisation, consent, do-not-sell and
 * child-directed values are all written; afterwards only consent and child-directed are refreshed.
 * The server bidder reads the application context kept by the initializer's last init call.
 */
package com.drabenex.xmediator.mediation.ironsource

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBidderAdapterResponse
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.ironsource.bidding.IronSourceBannerBiddingAdapter
import com.drabenex.xmediator.mediation.ironsource.bidding.IronSourceInterstitialBiddingAdapter
import com.drabenex.xmediator.mediation.ironsource.bidding.IronSourceRewardedBiddingAdapter
import com.drabenex.xmediator.mediation.ironsource.init.IronSourceInitializer
import com.drabenex.xmediator.mediation.ironsource.init.IronSourceToggles
import com.drabenex.xmediator.mediation.ironsource.utils.ironSource
import com.ironsource.mediationsdk.IronSource
import com.weldedor.android.xmediator.core.api.ConsentUtils
import java.lang.ref.WeakReference

internal class XMediatorIronSourceMediationNetwork : ServerBidderNetwork, MediationNetwork {

    /**
     * Shared by isInitialized, initialize and getServerParams, which reads its lastInitParams.
     */
    private val initializer = IronSourceInitializer()

    override suspend fun isInitialized(
        params: Map<String, Any?>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> {
        return initializer.isInitialized(params, applicationContext)
    }

    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        val consentData = Consent.createFrom(params)
        // Consent is applied before the SDK starts, so initialisation already sees it.
        setupConsentBeforeInit(consentData)
        return initializer.initialize(params, applicationContext)
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        val consentData = Consent.createFrom(params)
        // The after-init variant leaves do-not-sell untouched; only initialize writes it.
        setupConsentAfterInit(consentData)

        // Type arguments are erased, so `as?` checks only that params is a Map. The empty-map
        // fallback applies only when it is not a Map at all.
        val adapterParams = (params as? Map<String, String> ?: emptyMap())
        // A parse error is returned unchanged and no adapter is built.
        return when (val loadParams = IronSourceLoadParams.createFrom(adapterParams)) {
            is Either.Error -> loadParams.error.error()
            is Either.Success -> {
                val value = loadParams.value
                // A payload with the toggle off still yields the classic adapter, built from the
                // same params including the payload.
                if (value.payload != null && IronSourceToggles.newBiddingApiItt) {
                    IronSourceInterstitialBiddingAdapter(activityWeakReference, value).success()
                } else {
                    IronSourceInterstitialAdapter(activityWeakReference, value).success()
                }
            }
        }
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        val consentData = Consent.createFrom(params)
        setupConsentAfterInit(consentData)

        val adapterParams = (params as? Map<String, String> ?: emptyMap())
        return when (val loadParams = IronSourceLoadParams.createFrom(adapterParams)) {
            is Either.Error -> loadParams.error.error()
            is Either.Success -> {
                val value = loadParams.value
                // For example, with a payload and newBiddingApiRew off, IronSourceRewardedAdapter
                // is built, and it loads that payload via loadISDemandOnlyRewardedVideoWithAdm.
                if (value.payload != null && IronSourceToggles.newBiddingApiRew) {
                    IronSourceRewardedBiddingAdapter(activityWeakReference, value).success()
                } else {
                    IronSourceRewardedAdapter(activityWeakReference, value).success()
                }
            }
        }
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {
        val consentData = Consent.createFrom(params)
        setupConsentAfterInit(consentData)

        val adapterParams = (params as? Map<String, String> ?: emptyMap())
        return when (val loadParams = IronSourceLoadParams.createFrom(adapterParams)) {
            is Either.Error -> loadParams.error.error()
            is Either.Success -> {
                val value = loadParams.value
                // Banners follow the same rule with their own toggle and also receive the
                // requested size.
                if (value.payload != null && IronSourceToggles.newBiddingApiBan) {
                    IronSourceBannerBiddingAdapter(activityWeakReference, value, bannerSize).success()
                } else {
                    IronSourceBannerAdapter(activityWeakReference, value, bannerSize).success()
                }
            }
        }
    }

    /**
     * Video, interstitial and banner bidding share one implementation, and each call creates a new
     * object.
     */
    override fun createVideoServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> {
        return createServerBidderAdapter().success()
    }

    override fun createInterstitialServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> {
        return createServerBidderAdapter().success()
    }

    override fun createBannerServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> {
        return createServerBidderAdapter().success()
    }

    private fun createServerBidderAdapter(): ServerBidderAdapter {
        return object : ServerBidderAdapter {
            override suspend fun getServerParams(): Either<AdapterLoadError, ServerBidderAdapterResponse> {
                // This is null when initialize has not stored params yet, and the null context is
                // then passed straight to the SDK.
                val applicationContext = initializer.lastInitParams?.applicationContext
                // A null or blank token becomes an Initialization error. For example, "" fails,
                // while a non-blank token is returned under "buyer_uid".
                return IronSource.getISDemandOnlyBiddingData(applicationContext)?.takeIf { it.isNotBlank() }?.let { response ->
                    ServerBidderAdapterResponse(mapOf("buyer_uid" to response)).success()
                } ?: AdapterLoadError.Initialization.error()
            }
        }
    }

    private fun setupConsentBeforeInit(consent: Consent) {
        // Only an explicit true uses the consent resolver; any other value applies hasUserConsent
        // from params.
        if (Consent.isConsentResolverEnabled == true) {
            updateWithConsentResolver()
        }
        else {
            setHasUserConsent(consent.hasUserConsent)
        }
        // Do-not-sell is sent only here, during initialisation.
        setDoNotSell(consent.doNotSell)
        setIsChildDirected(consent.isChildDirected)
    }

    private fun setupConsentAfterInit(consent: Consent) {
        if (Consent.isConsentResolverEnabled == true) {
            updateWithConsentResolver()
        }
        else {
            setHasUserConsent(consent.hasUserConsent)
        }
        setIsChildDirected(consent.isChildDirected)
    }

    /**
     * A null value means unknown, so nothing is sent and the SDK keeps whatever consent it had.
     */
    private fun setHasUserConsent(hasUserConsent: Boolean?) {
        if (null != hasUserConsent) {
            IronSource.setConsent(hasUserConsent)
        }
    }

    private fun setDoNotSell(doNotSell: Boolean?) {
        if (null != doNotSell) {
            IronSource.setMetaData("do_not_sell", if (doNotSell) "true" else "false")
        }
    }

    private fun setIsChildDirected(isChildDirected: Boolean?) {
        if (null != isChildDirected) {
            // The child-directed value also drives is_deviceid_optout: true sets both keys to
            // "true", and false sets both to "false".
            IronSource.setMetaData("is_child_directed", if (isChildDirected) "true" else "false")
            IronSource.setMetaData(
                "is_deviceid_optout",
                if (isChildDirected) "true" else "false"
            )
        }
    }

    /**
     * Without an acVendorId, only the log line is written and consent is not set at all; the
     * params value is not used as a fallback.
     */
    private fun updateWithConsentResolver()  {
        val sb = StringBuilder("Setting setHasUserConsent of vendorId:")
        Consent.acVendorId?.let { vendor ->
            sb.append(" $vendor")
            // The result goes through setHasUserConsent, so a null result, if the function can
            // return one, sets nothing.
            val hasAcConsentValue = ConsentUtils.hasAcConsent(vendor)
            sb.append(" with value: $hasAcConsentValue")
            setHasUserConsent(hasAcConsentValue)
        }

        XMediatorLogger.debug(Category.ironSource) { sb.toString() }
    }
}

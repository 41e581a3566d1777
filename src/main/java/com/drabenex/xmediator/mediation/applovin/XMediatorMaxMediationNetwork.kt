/*
 * Implements both the waterfall network and the client bidder for MAX on top of the shared
 * AppLovin SDK. initialize must finish before bidder adapters can be built: it stores the
 * activity, sets the toggles, pushes consent and starts the SDK, and bidder refuses to build
 * without both the SDK and the activity. The create*Adapter methods load nothing themselves; they
 * only wrap a MAX ad a bidder adapter has already loaded. The activity and the three toggles live
 * in the companion, so every instance shares them, and each isInitialized or initialize call
 * overwrites the toggles.
 */
package com.drabenex.xmediator.mediation.applovin

import android.app.Activity
import android.app.Application
import android.content.Context
import com.applovin.sdk.AppLovinSdk
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.getOrElse
import com.drabenex.xmediator.core.domain.core.map
import com.drabenex.xmediator.core.domain.core.onError
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.mediation.applovin.max.BannerParams
import com.drabenex.xmediator.mediation.applovin.max.InterstitialParams
import com.drabenex.xmediator.mediation.applovin.max.MaxBanner
import com.drabenex.xmediator.mediation.applovin.max.MaxBannerAdapter
import com.drabenex.xmediator.mediation.applovin.max.MaxInterstitial
import com.drabenex.xmediator.mediation.applovin.max.MaxInterstitialAdapter
import com.drabenex.xmediator.mediation.applovin.max.MaxRewarded
import com.drabenex.xmediator.mediation.applovin.max.MaxRewardedAdapter
import com.drabenex.xmediator.mediation.applovin.max.RewardedParams
import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableBanner
import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableInterstitial
import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableRewarded
import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxClientBidderAdapter
import com.drabenex.xmediator.mediation.applovin.utils.max
import java.lang.ref.WeakReference

/**
 * MAX as a client bidder: each bidder adapter loads a MAX ad for the slot's ad unit and bids its
 * revenue; the waterfall instance the winning bid becomes gets that loaded ad as "cached_ad" and
 * shows it.
 */
class XMediatorMaxMediationNetwork : MediationNetwork, ClientBidderNetwork {

    override suspend fun isInitialized(
        params: Map<String, Any?>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> {
        // A child-directed request is reported as Skipped before anything else, even when the SDK
        // is already running.
        ApplovinInitializer.checkNotCoppa(params).onError { return it.error() }
        // The toggles are refreshed on every check, not only on initialize.
        configToggles(params)
        // An SDK the postbid network initialized still leaves the bidders without their activity.
        return AppLovinInitParams.createFromMAX(params as? StringMap).map { ApplovinInitializer.isInitialized(it) && activityWeak?.get() != null }
    }

    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        ApplovinInitializer.checkNotCoppa(params).onError { return it.error() }
        // Stored before the init params are parsed, so the activity is kept even when parsing then
        // fails.
        activityWeak = activity
        configToggles(params)
        ApplovinInitializer.updateConsent(params, applicationContext, Category.max)
        // The cast only checks that the value is a Map; its key and value types are not checked at
        // run time.
        val initParams = AppLovinInitParams.createFromMAX(params as? StringMap).getOrElse { return it.error() }
        // Returns at once if the shared SDK already runs with the same SDK key, for example after
        // the AppLovin network set it up.
        ApplovinInitializer.initialize(applicationContext, initParams)
        return Unit.success()
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> =
        (params["cached_ad"] as? MaxBiddableBanner)?.let { success(MaxBannerAdapter(BannerParams(it))) }
            ?: error(AdapterLoadError.InvalidConfiguration)

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> =
        (params["cached_ad"] as? MaxBiddableInterstitial)?.let { success(MaxInterstitialAdapter(InterstitialParams(it))) }
            ?: error(AdapterLoadError.InvalidConfiguration)

    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> =
        (params["cached_ad"] as? MaxBiddableRewarded)?.let { success(MaxRewardedAdapter(RewardedParams(it))) }
            ?: error(AdapterLoadError.InvalidConfiguration)

    override suspend fun createBannerBidderAdapter(
        configuration: BannerBidderConfiguration
    ): Either<AdapterLoadError, BidderAdapter> = bidder(configuration.bidSlot.bidID) { sdk, activity ->
        MaxBiddableBanner(
            MaxBanner(configuration.bidSlot.bidID, null, configuration.bannerSize, activity, sdk, Category.max, emptyMap())
        )
    }.map { MaxClientBidderAdapter(it, configuration.bidSlot) }

    override suspend fun createInterstitialBidderAdapter(
        configuration: BidderConfiguration
    ): Either<AdapterLoadError, BidderAdapter> = bidder(configuration.bidSlot.bidID) { sdk, activity ->
        MaxBiddableInterstitial(MaxInterstitial(configuration.bidSlot.bidID, activity, sdk, Category.max, emptyMap()))
    }.map { MaxClientBidderAdapter(it, configuration.bidSlot) }

    override suspend fun createVideoBidderAdapter(
        configuration: BidderConfiguration
    ): Either<AdapterLoadError, BidderAdapter> = bidder(configuration.bidSlot.bidID) { sdk, activity ->
        MaxBiddableRewarded(MaxRewarded(configuration.bidSlot.bidID, activity, sdk, Category.max, emptyMap()))
    }.map { MaxClientBidderAdapter(it, configuration.bidSlot) }

    /** A bid needs the initialized SDK and a live activity; the slot's bid id is the ad unit id. */
    private fun <T> bidder(
        adUnitId: String,
        create: (AppLovinSdk, Activity) -> T
    ): Either<AdapterLoadError, T> {
        // The SDK is set only after initialize completes, so a bid requested before then fails as
        // Unexpected.
        val sdk = ApplovinInitializer.appLovinSdk ?: return error(AdapterLoadError.Unexpected)
        // An activity that was never set, or has been collected, gives RequestFailed named
        // MISSING_ACTIVITY.
        val activity = activityWeak?.get() ?: return error(AdapterLoadError.RequestFailed(errorName = "MISSING_ACTIVITY"))
        // Checked after the SDK and the activity, so a blank bid id with no SDK still reports
        // Unexpected.
        if (adUnitId.isBlank()) return error(AdapterLoadError.InvalidConfiguration)
        return success(create(sdk, activity))
    }

    companion object {
        /**
         * Shared by every instance; held weakly so the activity can still be collected.
         */
        private var activityWeak: WeakReference<Activity>? = null

        // Read by the MAX ads of both the waterfall and the postbid network, which both set them.
        internal var destroyBanner = false
        internal var destroyFulllscreen = false
        /**
         * Inverted: accepting ads without an eCPM is on unless
         * "adapter_max_accept_no_ecpm_disabled" is present, which turns it off.
         */
        internal var acceptNoECPM = false

        // Each toggle is driven only by the presence of its key in the params
        internal fun configToggles(params: Map<String, Any?>) {
            // A key present with the value "false" still turns destroyBanner on, since only
            // containsKey is checked.
            destroyBanner = params.containsKey("adapter_max_destroy_banner")
            destroyFulllscreen = params.containsKey("adapter_max_destroy_fullscreen")
            acceptNoECPM = params.containsKey("adapter_max_accept_no_ecpm_disabled").not()
        }
    }
}

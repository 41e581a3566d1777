/*
 * Connects AdMob to the mediation core. It parses init and load params, builds waterfall
 * interstitial and rewarded adapters, and builds rewarded client bidders. isInitialized and
 * initialize defer to SingleInit, and a client bidder can only be made while SingleInit's weak
 * application context still holds a context. Every adapter made by one network instance shares its
 * two loggers, the ad string service and the eCPM calculator. Each adapter gets its own
 * AdRequestResolver, built from its load params. Banners, and interstitial or banner bids, are
 * refused with UnsupportedType.
 */
package com.drabenex.xmediator.mediation.google_ads

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.map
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
import com.drabenex.xmediator.mediation.google_ads.admob.GoogleAdsInterstitialAdapter
import com.drabenex.xmediator.mediation.google_ads.admob.GoogleAdsRewardedAdapter
import com.drabenex.xmediator.mediation.google_ads.clientbidding.EcpmCalculator
import com.drabenex.xmediator.mediation.google_ads.clientbidding.GoogleAdsRewardedBiddableAd
import com.drabenex.xmediator.mediation.google_ads.clientbidding.adapter.GoogleAdsRewardedBidderAdapter
import com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsRewardedAdCache
import com.drabenex.xmediator.mediation.google_ads.domain.AdStringService
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleInitParams
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.google
import com.drabenex.xmediator.mediation.google_ads.utils.googleC2S
import java.lang.ref.WeakReference

/**
 * AdMob: waterfall interstitial and rewarded ads, and client bids on rewarded slots. A waterfall
 * instance that carries a client bid's loaded ad ("google-ad") shows that ad.
 */
class XMediatorGoogleAdsMediationNetwork : MediationNetwork, ClientBidderNetwork {
    /**
     * Waterfall adapters log under Category.google and client-bid adapters under c2sLogger's
     * Category.googleC2S, so the two paths can be told apart in the log.
     */
    private val logger = GoogleLogger(Category.google)
    private val c2sLogger = GoogleLogger(Category.googleC2S)
    /**
     * A single HTTP-backed service, shared by every resolver this network builds, so all of them
     * reuse one client.
     */
    private val adStringService = AdStringService()
    private val ecpmCalculator = EcpmCalculator(logger)

    /**
     * The answer ignores the params and the context; it is whatever SingleInit currently reports.
     */
    override suspend fun isInitialized(params: Map<String, Any?>, applicationContext: Context) = SingleInit.isInitialized

    /**
     * GoogleInitParams never fails to parse: a missing "initialize_adapters" means true, so only
     * SingleInit.initialize can return an error here.
     */
    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> = SingleInit.initialize(applicationContext, GoogleInitParams.createFrom(params))

    /**
     * map runs only on success, so a missing or blank "adunit_id" comes back as
     * InvalidConfiguration and no adapter is built.
     */
    override suspend fun createInterstitialAdapter(
        adapterParameters: Map<String, Any?>,
        applicationContext: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> = GoogleLoadParams.createFrom(adapterParameters).map {
        GoogleAdsInterstitialAdapter(
            loadParams = it,
            activityWeakReference = activity,
            applicationContext = applicationContext,
            logger = logger,
            adRequestResolver = AdRequestResolver(adStringService, it, activity),
            ecpmCalculator = ecpmCalculator
        )
    }

    /**
     * Two paths decide the adapter. A rewarded ad already loaded by a client bid is shown as it
     * is. Without one, a normal waterfall load is used.
     */
    override suspend fun createRewardedAdapter(
        adapterParameters: Map<String, Any?>,
        applicationContext: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        // The safe cast treats a missing key, or an object of another type, as no bid. In that
        // case the code falls through to the waterfall path.
        val biddableAd = adapterParameters["google-ad"] as? GoogleAdsRewardedBiddableAd
        if (biddableAd != null) {
            return success(
                GoogleAdsRewardedBidderAdapter(
                    placementId = adapterParameters["google-placement-id"].toString(),
                    subNetworkName = adapterParameters["sub-network-name"] as? String,
                    biddableAd = biddableAd,
                    logger = c2sLogger,
                    cache = GoogleAdsRewardedAdCache
                )
            )
        }
        // The waterfall path needs "adunit_id" the same as interstitials; without it the result is
        // InvalidConfiguration.
        return GoogleLoadParams.createFrom(adapterParameters).map {
            GoogleAdsRewardedAdapter(
                loadParams = it,
                activityWeakReference = activity,
                applicationContext = applicationContext,
                logger = logger,
                adRequestResolver = AdRequestResolver(adStringService, it, activity),
                ecpmCalculator = ecpmCalculator
            )
        }
    }

    /**
     * Banners are not offered through this network, whatever the size or params.
     */
    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        adapterParameters: Map<String, Any?>,
        applicationContext: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> = error(AdapterLoadError.UnsupportedType)

    /** A rewarded client bid loads the ad for the slot's ad unit; it needs the SDK initialized. */
    override suspend fun createVideoBidderAdapter(configuration: BidderConfiguration): Either<AdapterLoadError, BidderAdapter> {
        // A cleared or empty reference ends the call with an Initialization error before any bid
        // object is made.
        val context = SingleInit.weakApplicationContext.get() ?: return error(AdapterLoadError.Initialization)
        // A bid has no mediation params, so the ad unit is the bid slot's bidID and consent comes
        // from the bid configuration. Every other field keeps its default: no ad string, no eCPM
        // flags and loadWithActivity false.
        val loadParams = GoogleLoadParams(
            adunitId = configuration.bidSlot.bidID,
            mediationName = "XMediator",
            consent = configuration.consentConfiguration
        )
        // The resolver gets an empty WeakReference, so a bid load never has an activity; with
        // loadWithActivity false, the application context is used.
        return success(
            GoogleAdsRewardedBiddableAd(
                context = context,
                bidSlot = configuration.bidSlot,
                adRequestResolver = AdRequestResolver(adStringService, loadParams, WeakReference(null)),
                logger = c2sLogger,
                ecpmCalculator = ecpmCalculator,
                cache = GoogleAdsRewardedAdCache
            )
        )
    }

    /**
     * Only rewarded slots take client bids; interstitial bids are refused.
     */
    override suspend fun createInterstitialBidderAdapter(configuration: BidderConfiguration): Either<AdapterLoadError, BidderAdapter> =
        error(AdapterLoadError.UnsupportedType)

    /**
     * Banner bids are refused as well.
     */
    override suspend fun createBannerBidderAdapter(configuration: BannerBidderConfiguration): Either<AdapterLoadError, BidderAdapter> =
        error(AdapterLoadError.UnsupportedType)
}

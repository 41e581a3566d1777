/*
 * Offers Chartboost Mediation to the mediation core and adds prebid banners to what the postbid
 * network already does. Init, the isInitialized check and all waterfall adapter creation are
 * handed to one owned postbid instance. initialize also keeps the application context, which is
 * the only state of this class, and the banner bidder needs it. Interstitial and video bids are
 * refused. The companion makes the postbid network's toggles available to the Helium adapters.
 */
package com.drabenex.xmediator.mediation.helium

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
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.helium.adapter.bidder.HeliumBannerBidderAdapter
import java.lang.ref.WeakReference

/**
 * Chartboost Mediation with prebid banners: the banner bidder loads the banner during the auction;
 * init, toggles and the waterfall's loads are the postbid network's.
 */
class XMediatorHeliumMediationNetwork : MediationNetwork, ClientBidderNetwork {
    /**
     * One postbid instance per network object; every delegated call goes to it.
     */
    private val postbid = XMediatorHeliumPostbidMediationNetwork()
    /**
     * Stays null until initialize runs. It is read by createBannerBidderAdapter, which may run on
     * another thread.
     */
    @Volatile
    private var applicationContext: Context? = null

    /**
     * The answer is the postbid network's.
     */
    override suspend fun isInitialized(params: Map<String, Any?>, applicationContext: Context): Either<AdapterLoadError, Boolean> =
        postbid.isInitialized(params, applicationContext)

    /**
     * The context is stored before delegating, so it is kept even when the postbid init fails.
     * applicationContext is taken from the given context.
     */
    override suspend fun initialize(params: Map<String, Any?>, applicationContext: Context, activity: WeakReference<Activity>): Either<AdapterLoadError, Unit> {
        this.applicationContext = applicationContext.applicationContext
        return postbid.initialize(params, applicationContext, activity)
    }

    /**
     * Waterfall banners, interstitials and rewarded ads are built entirely by the postbid network.
     */
    override suspend fun createBannerAdapter(bannerSize: BannerSize, params: Map<String, Any?>, application: Application, activityWeakReference: WeakReference<Activity>): Either<AdapterLoadError, BannerAdapter> =
        postbid.createBannerAdapter(bannerSize, params, application, activityWeakReference)

    /**
     * Delegated unchanged to the postbid network.
     */
    override suspend fun createInterstitialAdapter(params: Map<String, Any?>, application: Application, activityWeakReference: WeakReference<Activity>): Either<AdapterLoadError, InterstitialAdapter> =
        postbid.createInterstitialAdapter(params, application, activityWeakReference)

    /**
     * Delegated unchanged to the postbid network.
     */
    override suspend fun createRewardedAdapter(params: Map<String, Any?>, application: Application, activityWeakReference: WeakReference<Activity>): Either<AdapterLoadError, RewardedAdapter> =
        postbid.createRewardedAdapter(params, application, activityWeakReference)

    /**
     * Before any initialize call the context is null, and the bid fails with Initialization;
     * afterwards each call builds a new bidder.
     */
    override suspend fun createBannerBidderAdapter(configuration: BannerBidderConfiguration): Either<AdapterLoadError, BidderAdapter> =
        applicationContext?.let { success(HeliumBannerBidderAdapter(it, configuration)) } ?: error(AdapterLoadError.Initialization)

    /**
     * Only banners take bids here.
     */
    override suspend fun createInterstitialBidderAdapter(configuration: BidderConfiguration): Either<AdapterLoadError, BidderAdapter> =
        error(AdapterLoadError.UnsupportedType)

    /**
     * Rewarded (video) bids are refused as well.
     */
    override suspend fun createVideoBidderAdapter(configuration: BidderConfiguration): Either<AdapterLoadError, BidderAdapter> =
        error(AdapterLoadError.UnsupportedType)

    /** The toggles the Helium adapters read: those of the last init params (set by the postbid network). */
    companion object {
        // These getters read the postbid values on each access, so they follow changes made by
        // later inits.
        internal val hybridMode: Boolean get() = XMediatorHeliumPostbidMediationNetwork.hybridMode
        internal val cacheBannerEnabled: Boolean get() = XMediatorHeliumPostbidMediationNetwork.cacheBannerEnabled
        internal val invalidateFullscreenAdEnabled: Boolean get() = XMediatorHeliumPostbidMediationNetwork.invalidateFullscreenAdEnabled
    }
}

/*
 * Wraps one AppLovin MAX rewarded ad for a single ad unit. loadAd registers this instance in a
 * registry shared by all instances, creates the MAX ad, attaches one inner callback object for
 * both ad events and revenue, and requests a load. MAX callbacks then go to three listeners: load
 * results to the Listener given to loadAd, display, click, dismiss, failure and revenue events to
 * showListener, and reward grants to rewardListener. The registry entry is released on dismiss,
 * load failure, display failure or destroy. loadAd must run first, because until then rewardedAd
 * is null and load, show and isReady do nothing.
 */
package com.drabenex.xmediator.mediation.applovin.max

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.adapters.Rewardable
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.mediation.adapters.ShowableFromAdSpace
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.XMediatorMaxMediationNetwork
import com.drabenex.xmediator.mediation.applovin.utils.MaxPreloadedAd
import com.drabenex.xmediator.mediation.applovin.utils.maxWaterfall

class MaxRewarded(
    private val adUnitId: String,
    private val activity: Activity,
    private val appLovinSdk: AppLovinSdk,
    private val category: Category,
    private val localExtraParams: Map<String, Any?>
) : Showable, Loadable, Rewardable, ShowableFromAdSpace {

    /**
     * Read by MaxListener only when a callback arrives, so a listener assigned after loading still
     * receives display events.
     */
    override var showListener: AdapterShowListener? = null

    override var loadListener: LoadableListener? = null

    override var rewardListener: RewardListener? = null

    /**
     * Receives only load outcomes and is replaced on each loadAd call.
     */
    private var listener: Listener? = null

    /**
     * Stays null unless registration in loadAd succeeds, and every use goes through a safe call.
     */
    private var rewardedAd: MaxRewardedAd? = null

    companion object {
        /**
         * Shared by every MaxRewarded instance, so the registration check in loadAd applies across
         * instances for the same adUnitId.
         */
        private val preloadedAds = MaxPreloadedAd<MaxRewarded>()
    }

    internal fun loadAd(listener: Listener) {
        this.listener = listener

        // If the registry refuses this instance for adUnitId, no MAX ad is created and the caller
        // gets an ALREADY_LOADED load error synchronously.
        if (preloadedAds.addInstanceInUse(adUnitId, this)) {
            rewardedAd = MaxRewardedAd.getInstance(adUnitId, appLovinSdk, activity as Context).apply {
                // One MaxListener object serves as both ad listener and revenue listener, so all
                // events see the same outer state.
                val maxListener = MaxListener()
                setListener(maxListener)
                setRevenueListener(maxListener)
            }
            // Goes through this class's load so the local extra parameters are applied before the
            // request.
            load()
        } else {
            XMediatorLogger.error(category) { "${getBaseLog()} already loaded" }
            listener.onLoadError(
                AdapterLoadError.RequestFailed(
                    errorName = "ALREADY_LOADED"
                )
            )
        }
    }

    override fun show(activity: Activity) {
        rewardedAd?.showAd()
    }

    /**
     * Passes the ad space name and the given activity, whereas show uses the no-argument MAX call.
     */
    override fun onShowed(activity: Activity, adSpace: String) {
        rewardedAd?.showAd(adSpace, activity)
    }

    override fun isReady(): Boolean {
        // False while no MAX ad exists.
        return rewardedAd?.isReady ?: false
    }

    private fun unregisterAd() {
        preloadedAds.removeInstance(adUnitId, this)
    }

    /**
     * Extra parameters are set before loadAd so they apply to this request; with an empty map only
     * loadAd runs.
     */
    override fun load() {
        localExtraParams.forEach {
            rewardedAd?.setLocalExtraParameter(it.key, it.value)
        }
        rewardedAd?.loadAd()
    }

    override fun destroy() {
        // The MAX ad is destroyed only when this network-wide flag is set, but the registry entry
        // is released either way.
        if(XMediatorMaxMediationNetwork.destroyFulllscreen) {
            XMediatorLogger.debug(category) { "${getBaseLog()} destroy" }
            rewardedAd?.destroy()
        }
        unregisterAd()
    }

    private fun getBaseLog(): String {
        return "Bid id:  $adUnitId ad type: Rewarded"
    }

    interface Listener {

        fun onLoadError(error: AdapterLoadError)

        fun onLoadSuccess(ad: MaxAd)
    }

    inner class MaxListener : MaxRewardedAdListener, MaxAdRevenueListener {

        override fun onAdLoaded(ad: MaxAd) {
            XMediatorLogger.info(category) { "${getBaseLog()} - Loaded  with bidInfo: ${ad.x3mDescription()}" }
            XMediatorLogger.info(Category.maxWaterfall) {
                "Load: ${ad.waterfall}"
            }
            listener?.onLoadSuccess(ad)
        }

        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            XMediatorLogger.debug(category) { "${getBaseLog()} onUserRewarded" }
            rewardListener?.onEarnReward()
        }

        override fun onAdDisplayed(ad: MaxAd) {
            XMediatorLogger.debug(category) { "${getBaseLog()} onAdDisplayed" }
            showListener?.onShowed()
        }

        override fun onAdHidden(ad: MaxAd) {
            XMediatorLogger.debug(category) { "${getBaseLog()} onAdHidden" }
            // Releases the registry entry before reporting dismissal, so the instance is no longer
            // held once the show ends.
            unregisterAd()
            showListener?.onDismissed()
        }

        override fun onAdClicked(ad: MaxAd) {
            XMediatorLogger.debug(category) { "${getBaseLog()} onAdClicked" }
            showListener?.onClicked()
        }

        /**
         * The first parameter is the ad unit id string rather than a MaxAd, since no ad was
         * loaded.
         */
        override fun onAdLoadFailed(ad: String, error: MaxError) {
            XMediatorLogger.info(category) { "${getBaseLog()} onAdLoadFailed with error: ${error.x3mDescription()}" }
            XMediatorLogger.info(Category.maxWaterfall) {
                    "Failed: ${error.waterfall}"
            }
            unregisterAd()
            // Passes on MAX's code, message and mediated network message so the caller sees the
            // underlying network failure.
            listener?.onLoadError(
                AdapterLoadError.RequestFailed(
                    error.code,
                    error.message,
                    error.mediatedNetworkErrorMessage
                )
            )
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            XMediatorLogger.error(category) { "${getBaseLog()} onAdDisplayFailed with error: ${error.x3mDescription()}" }
            unregisterAd()
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(error.code, error.message))
        }

        /**
         * Each paid impression is converted and passed to showListener; nothing is reported if no
         * show listener is set.
         */
        override fun onAdRevenuePaid(ad: MaxAd) {
            XMediatorLogger.info(category) { "${getBaseLog()} - onAdRevenuePaid  with bidInfo: ${ad.x3mDescription()}" }
            showListener?.onNetworkImpression(ad.toAdapterImpressionInfo())
        }

    }

}

/*
 * Wraps a MAX interstitial so the mediation core can load, show and destroy it through the
 * Loadable, Showable and ShowableFromAdSpace contracts. loadAd must come first. It stores the
 * caller's Listener, builds the MaxInterstitialAd with one inner MaxListener for ad and revenue
 * events, then calls load. load copies the local extra parameters onto the ad before requesting
 * it. Load outcomes go back to the stored Listener. Display, dismiss, click, display-failure and
 * revenue events go to whatever showListener is set at the moment they fire.
 */
package com.drabenex.xmediator.mediation.applovin.max

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.mediation.adapters.ShowableFromAdSpace
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.XMediatorMaxMediationNetwork
import com.drabenex.xmediator.mediation.applovin.utils.maxWaterfall

internal class MaxInterstitial(
    private val adUnitId: String,
    private val activity: Activity,
    private val appLovinSdk: AppLovinSdk,
    private val category: Category,
    private val localExtraParams: Map<String, Any?>,
) : Showable, Loadable, ShowableFromAdSpace {
    /**
     * This stays null until loadAd runs. Every member reads it with a safe call, so before then
     * show, onShowed, load and destroy do nothing and isReady returns false.
     */
    private var interstitialAd: MaxInterstitialAd? = null

    private val baseLog: String get() = "bid id:  $adUnitId ad type: Interstitial"

    private var listener: Listener? = null

    override var showListener: AdapterShowListener? = null

    override fun show(activity: Activity) {
        interstitialAd?.showAd()
    }

    override fun onShowed(activity: Activity, adSpace: String) {
        // This uses the adSpace name and the activity passed in here, not the activity given to
        // the constructor.
        interstitialAd?.showAd(adSpace, activity)
    }

    interface Listener {
        fun onLoadSuccess(ad: MaxAd)
        fun onLoadError(error: AdapterLoadError)
    }

    override fun isReady(): Boolean = interstitialAd?.isReady ?: false

    override var loadListener: LoadableListener? = null

    internal fun loadAd(listener: Listener) {
        this.listener = listener
        // Each call builds a new MaxInterstitialAd and replaces any instance held here before.
        interstitialAd = MaxInterstitialAd(adUnitId, appLovinSdk, activity).apply {
            // One listener instance handles both ad and revenue events
            val maxListener = MaxListener()
            setListener(maxListener)
            setRevenueListener(maxListener)
        }
        load()
    }

    /**
     * The extra parameters are applied on every call, so they are in place before loadAd sends the
     * request. Calling load again re-applies them to the same instance.
     */
    override fun load() {
        localExtraParams.forEach { entry ->
            interstitialAd?.setLocalExtraParameter(entry.key, entry.value)
        }
        interstitialAd?.loadAd()
    }

    override fun destroy() {
        // The MAX ad is destroyed and the call logged only when the network-wide
        // destroyFulllscreen flag is set. Otherwise destroy leaves the ad as it is.
        if (XMediatorMaxMediationNetwork.destroyFulllscreen) {
            XMediatorLogger.debug(category) {
                "$baseLog destroy"
            }
            interstitialAd?.destroy()
        }
    }

    private inner class MaxListener : MaxAdListener, MaxAdRevenueListener {
        override fun onAdLoaded(ad: MaxAd) {
            XMediatorLogger.info(category) { "$baseLog - Loaded  with bidInfo: ${ad.x3mDescription()}" }
            XMediatorLogger.info(Category.maxWaterfall) { "Load: ${ad.waterfall}" }
            // The outcome goes to the Listener stored by loadAd, not to loadListener.
            listener?.onLoadSuccess(ad)
        }

        override fun onAdDisplayed(ad: MaxAd) {
            XMediatorLogger.debug(category) { "$baseLog onAdDisplayed" }
            showListener?.onShowed()
        }

        override fun onAdHidden(ad: MaxAd) {
            XMediatorLogger.debug(category) { "$baseLog onAdHidden" }
            showListener?.onDismissed()
        }

        override fun onAdClicked(ad: MaxAd) {
            XMediatorLogger.debug(category) { "$baseLog onAdClicked" }
            showListener?.onClicked()
        }

        override fun onAdLoadFailed(ad: String, error: MaxError) {
            XMediatorLogger.info(category) { "$baseLog onAdLoadFailed with error: ${error.x3mDescription()}" }
            XMediatorLogger.info(Category.maxWaterfall) { "Failed: ${error.waterfall}" }
            // The MAX code, message and mediated network message are carried into
            // AdapterLoadError.RequestFailed for the stored Listener.
            listener?.onLoadError(
                AdapterLoadError.RequestFailed(
                    error.code,
                    error.message,
                    error.mediatedNetworkErrorMessage,
                )
            )
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            XMediatorLogger.error(category) { "$baseLog onAdDisplayFailed with error: ${error.x3mDescription()}" }
            // Show failures keep only the MAX code and message.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(error.code, error.message))
        }

        override fun onAdRevenuePaid(ad: MaxAd) {
            XMediatorLogger.info(category) { "$baseLog - onAdRevenuePaid  with bidInfo: ${ad.x3mDescription()}" }
            // Paid revenue is reported to the show listener as a network impression built from the
            // MaxAd.
            showListener?.onNetworkImpression(ad.toAdapterImpressionInfo())
        }
    }
}

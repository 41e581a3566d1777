/*
 * Builds and loads a MAX banner view and passes its callbacks to the mediation layer. loadAd
 * stores the caller's Listener and builds a MaxAdView with the mapped ad format, placement and
 * refresh settings. It then exposes that view through view and calls load, which applies the local
 * extra parameters and requests an ad. A private inner MaxListener receives the MAX callbacks.
 * Load results go to the Listener given to loadAd, while clicks, display failures and revenue go
 * to showListener. load and destroy act on the view only after loadAd has created it.
 */
package com.drabenex.xmediator.mediation.applovin.max

import android.app.Activity
import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.banner.Embeddable
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.XMediatorMaxMediationNetwork
import com.drabenex.xmediator.mediation.applovin.utils.maxWaterfall

internal class MaxBanner(
    private val adUnitId: String,
    private val adSpace: String?,
    private val bannerSize: BannerSize,
    private val activity: Activity,
    private val appLovinSdk: AppLovinSdk,
    private val category: Category,
    private val localExtraParams: Map<String, Any>,
    private val enableAutoRefresh: Boolean = false
) : Loadable, Embeddable {

    /**
     * Null until loadAd runs, so the safe calls in load and destroy do nothing before then.
     */
    private var banner: MaxAdView? = null
    private var listener: Listener? = null

    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var view: View? = null
    override var networkImpressionAware: Boolean = true

    /**
     * Prefix shared by every log line of this banner.
     */
    val baseLog: String get() = "bid id:  $adUnitId ad type: Banner"

    internal fun loadAd(listener: Listener) {
        // Stored before the view is built, so the callbacks from the load at the end of this
        // method can reach it.
        this.listener = listener
        // One instance receives both ad and revenue callbacks
        val maxListener = MaxListener()
        banner = MaxAdView(
            adUnitId,
            bannerSize.toMaxAdFormat(),
            appLovinSdk,
            activity
        ).apply {
            setListener(maxListener)
            setRevenueListener(maxListener)
            adSpace?.let { setPlacement(it) }
            // With auto refresh off, refresh is stopped and allowed to pause at once before the
            // first load is requested.
            if (!enableAutoRefresh) {
                setExtraParameter("allow_pause_auto_refresh_immediately", "true")
                stopAutoRefresh()
            }
        }
        // Set before load so the embedding side can read the view as soon as success is reported.
        view = banner
        load()
    }

    override fun load() {
        // Local extras are applied again on each load call, so a repeated load sends them again;
        // an empty map adds nothing.
        localExtraParams.forEach { banner?.setLocalExtraParameter(it.key, it.value) }
        banner?.loadAd()
    }

    override fun destroy() {
        // Destruction depends on a global flag, and when it is false the MaxAdView is left alive.
        if (XMediatorMaxMediationNetwork.destroyBanner) {
            XMediatorLogger.debug(category) { "$baseLog destroy" }
            banner?.destroy()
        }
    }

    /**
     * Tablet maps to LEADER and Mrec to MREC, while Phone and any other size fall back to BANNER.
     */
    private fun BannerSize.toMaxAdFormat() = when (this) {
        BannerSize.Phone -> MaxAdFormat.BANNER
        BannerSize.Tablet -> MaxAdFormat.LEADER
        BannerSize.Mrec -> MaxAdFormat.MREC
        else -> MaxAdFormat.BANNER
    }

    /**
     * Receives only the load outcome; show-side events go through showListener instead.
     */
    internal interface Listener {
        fun onLoadSuccess(ad: MaxAd)
        fun onLoadError(error: AdapterLoadError)
    }

    private inner class MaxListener : MaxAdViewAdListener, MaxAdRevenueListener {

        override fun onAdLoaded(ad: MaxAd) {
            XMediatorLogger.info(category) { "$baseLog - Loaded  with bidInfo: ${ad.x3mDescription()}" }
            XMediatorLogger.info(Category.maxWaterfall) { "Load: ${ad.waterfall}" }
            listener?.onLoadSuccess(ad)
        }

        override fun onAdDisplayed(ad: MaxAd) = Unit

        override fun onAdHidden(ad: MaxAd) = Unit

        override fun onAdClicked(ad: MaxAd) {
            XMediatorLogger.debug(category) { "$baseLog onAdClicked" }
            showListener?.onClicked()
        }

        override fun onAdLoadFailed(ad: String, error: MaxError) {
            XMediatorLogger.info(category) { "$baseLog onAdLoadFailed with error: ${error.x3mDescription()}" }
            XMediatorLogger.info(Category.maxWaterfall) { "Failed: ${error.waterfall}" }
            // Copies the MAX error code, message and mediated network message into the
            // mediation-layer load error.
            listener?.onLoadError(AdapterLoadError.RequestFailed(error.code, error.message, error.mediatedNetworkErrorMessage))
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            XMediatorLogger.error(category) { "$baseLog onAdDisplayFailed with error: ${error.x3mDescription()}" }
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(error.code, error.message))
        }

        override fun onAdExpanded(ad: MaxAd) {
            XMediatorLogger.debug(category) { "$baseLog onAdExpanded" }
        }

        override fun onAdCollapsed(ad: MaxAd) {
            XMediatorLogger.debug(category) { "$baseLog onAdCollapsed" }
        }

        /**
         * The revenue callback serves as the network impression signal, which matches
         * networkImpressionAware being true.
         */
        override fun onAdRevenuePaid(ad: MaxAd) {
            XMediatorLogger.info(category) { "$baseLog - onAdRevenuePaid  with bidInfo: ${ad.x3mDescription()}" }
            showListener?.onNetworkImpression(ad.toAdapterImpressionInfo())
        }
    }
}

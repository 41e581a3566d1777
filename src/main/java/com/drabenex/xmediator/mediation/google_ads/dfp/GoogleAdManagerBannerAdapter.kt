/*
 * Loads an Ad Manager banner and hands its view to the mediation core. load() builds an
 * AdManagerAdView on the context picked by resolveContext and maps the BannerSize to a fixed
 * AdSize. It then attaches the adapter's ad and paid-event listeners and requests an ad carrying
 * custom targeting, the request agent and consent. Finally it publishes the view through `view`.
 * Google callbacks then flow through adListener and paidEventListener into the notify helpers,
 * which report load results, clicks, shows, dismissals, impressions and paid events. destroy()
 * tears down the Google view.
 */
package com.drabenex.xmediator.mediation.google_ads.dfp

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.google_ads.addCustomTargeting
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.addConsent
import com.drabenex.xmediator.mediation.google_ads.utils.buildAdFailedToLoadMessage
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnClickedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnDismissedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnFailedToLoadOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnLoadedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnNetworkImpressionOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnPaidEventOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnShowedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.resolveContext
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import java.lang.ref.WeakReference

internal class GoogleAdManagerBannerAdapter(
    private val bannerSize: BannerSize,
    private val loadParams: GoogleLoadParams,
    private val applicationContext: Context,
    private val logger: GoogleLogger,
    private val activityWeakReference: WeakReference<Activity>,
) : BannerAdapter {

    /**
     * Null until load() runs; the listeners read responseInfo from whichever view this currently
     * holds.
     */
    var adView: AdManagerAdView? = null

    override var showListener: AdapterShowListener? = null
    override var loadListener: LoadableListener? = null
    override var networkImpressionAware: Boolean = true

    override fun load() {
        logger.debug { "Loading banner ad" }
        // A new view is created on each load call, using the context resolveContext picks from
        // loadParams, the weak activity reference and the application context.
        adView = AdManagerAdView(
            resolveContext(
                loadParams = loadParams,
                activityReference = activityWeakReference,
                applicationContext = applicationContext,
            )
        )

        // This exhaustive `when` has no else branch, so adding a BannerSize value stops this from
        // compiling until it is mapped. For example, Tablet requests LEADERBOARD.
        val bannerAdSize = when (bannerSize) {
            BannerSize.Phone -> AdSize.BANNER
            BannerSize.Tablet -> AdSize.LEADERBOARD
            BannerSize.Mrec -> AdSize.MEDIUM_RECTANGLE
        }
        // Only one size is offered, so the served creative matches the mapped BannerSize.
        adView?.setAdSizes(bannerAdSize)
        adView?.adUnitId = loadParams.adunitId
        // Reassigns the view's own current listener; the adapter's listener is attached below
        adView?.let { it.adListener = it.adListener }

        // When set, child views inside the ad view cannot take focus.
        if (loadParams.blockDescendantsFocusability) {
            adView?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }

        // Both listeners are attached before loadAd so that callbacks for this request reach the
        // adapter.
        adView?.adListener = adListener
        adView?.onPaidEventListener = paidEventListener

        adView?.loadAd(
            AdManagerAdRequest.Builder()
                .addCustomTargeting(loadParams.customTargeting)
                .setRequestAgent(loadParams.mediationName)
                .addConsent(activityWeakReference, loadParams.consent)
                .build()
        )
        // Set right after the request is issued, before any load result arrives, so a non-null
        // view alone does not mean an ad has loaded.
        view = adView
    }

    /**
     * Created at construction, so it already exists by the time load() attaches it.
     */
    private val adListener = object : AdListener() {
        override fun onAdLoaded() {
            logger.info { "onAdLoaded: responseInfo=${adView?.responseInfo}" }
            notifyOnLoadedOrLog(adView?.responseInfo, logger)
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            logger.info { buildAdFailedToLoadMessage(adError, loadParams) }
            notifyOnFailedToLoadOrLog(
                error = AdapterLoadError.RequestFailed(
                    adapterCode = adError.code,
                    reason = adError.message,
                ),
                logger = logger,
            )
        }

        // An opened overlay is reported as both a click and a show, in that order.
        override fun onAdOpened() {
            logger.debug { "onAdOpened" }
            notifyOnClickedOrLog(logger)
            notifyOnShowedOrLog(logger)
        }

        override fun onAdClosed() {
            logger.debug { "onAdClosed" }
            notifyOnDismissedOrLog(logger)
        }

        // The useImpressionEcpm flag is passed on unchanged.
        override fun onAdImpression() {
            logger.debug { "onAdImpression" }
            notifyOnNetworkImpressionOrLog(logger, loadParams.useImpressionEcpm)
        }

    }

    /**
     * Logs the currency, precision and micros of the paid value, then forwards the whole AdValue
     * along with the useImpressionEcpm flag.
     */
    private val paidEventListener = OnPaidEventListener { adValue ->
        logger.debug {
            "onPaidEvent: currencyCode=${adValue.currencyCode}, precisionType=${adValue.precisionType}, " +
                    "valueMicros=${adValue.valueMicros}"
        }
        notifyOnPaidEventOrLog(
            logger = logger,
            useImpressionEcpm = loadParams.useImpressionEcpm,
            adValue = adValue,
        )
    }

    override var view: View? = null

    /**
     * Only the Google view is destroyed; adView and view still reference it afterwards.
     */
    override fun destroy() {
        logger.debug { "Destroying banner ad" }
        adView?.destroy()
    }
}

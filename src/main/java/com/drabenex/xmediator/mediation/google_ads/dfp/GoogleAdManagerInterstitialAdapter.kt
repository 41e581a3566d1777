/*
 * Loads and shows an Ad Manager interstitial for the mediation core through the
 * InterstitialAdapter base class. onLoad() sends an asynchronous request built from custom
 * targeting, request agent and consent. On success the returned ad is stored in interstitialAd,
 * which isReady() tests and onShowed() uses. onShowed() attaches the full-screen and paid-event
 * callbacks just before calling show, so those events reach the adapter only for shows it starts.
 * onDestroy() drops the stored reference, turning isReady() false.
 */
package com.drabenex.xmediator.mediation.google_ads.dfp

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.mediation.google_ads.addCustomTargeting
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.addConsent
import com.drabenex.xmediator.mediation.google_ads.utils.buildAdFailedToLoadMessage
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnClickedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnDismissedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnFailedToLoadOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnFailedToShowOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnLoadedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnNetworkImpressionOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnPaidEventOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnShowedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.resolveContext
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.lang.ref.WeakReference

internal class GoogleAdManagerInterstitialAdapter(
    private val loadParams: GoogleLoadParams,
    private val applicationContext: Context,
    private val logger: GoogleLogger,
    private val activityWeakReference: WeakReference<Activity>,
) : InterstitialAdapter() {

    /**
     * Null until a load succeeds and again after onDestroy; nothing here clears it after a show or
     * a dismissal.
     */
    private var interstitialAd: InterstitialAd? = null

    override fun onLoad() {
        logger.debug { "Loading interstitial ad" }
        // The call returns immediately, and the outcome arrives on exactly one of the callback
        // methods below.
        AdManagerInterstitialAd.load(
            resolveContext(
                loadParams = loadParams,
                activityReference = activityWeakReference,
                applicationContext = applicationContext,
            ),
            loadParams.adunitId,
            AdManagerAdRequest.Builder()
                .addCustomTargeting(loadParams.customTargeting)
                .setRequestAgent(loadParams.mediationName)
                .addConsent(activityWeakReference, loadParams.consent)
                .build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // Stored before notifying, so a listener that reacts to the load notification
                    // already sees isReady() return true.
                    this@GoogleAdManagerInterstitialAdapter.interstitialAd = interstitialAd
                    logger.info { "onAdLoaded: responseInfo=${interstitialAd.responseInfo}" }
                    notifyOnLoadedOrLog(interstitialAd.responseInfo, logger)
                }

                // On failure interstitialAd is left as it was.
                override fun onAdFailedToLoad(error: LoadAdError) {
                    logger.info {
                        buildAdFailedToLoadMessage(
                            loadAdError = error,
                            loadParams = loadParams,
                        )
                    }
                    // The Google error code and message are carried into RequestFailed.
                    notifyOnFailedToLoadOrLog(
                        error = AdapterLoadError.RequestFailed(
                            adapterCode = error.code,
                            reason = error.message,
                        ),
                        logger = logger,
                    )
                }
            }
        )
    }

    override fun onShowed(activity: Activity) {
        logger.debug { "Showing interstitial ad" }
        // When no ad has loaded, the safe calls skip everything here, so nothing is shown and no
        // show or failure notification is sent.
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                logger.debug { "onAdDismissedFullScreenContent" }
                notifyOnDismissedOrLog(logger)
            }

            // Only the numeric code goes into ShowFailed; the full AdError appears only in the
            // log.
            override fun onAdFailedToShowFullScreenContent(adError: AdError){
                logger.error { "onAdFailedToShowFullScreenContent: $adError" }
                notifyOnFailedToShowOrLog(
                    error = AdapterShowError.ShowFailed(adapterCode = adError.code),
                    logger = logger,
                )
            }

            override fun onAdImpression() {
                logger.debug { "onAdImpression" }
                // The useImpressionEcpm flag is passed on unchanged.
                notifyOnNetworkImpressionOrLog(logger, loadParams.useImpressionEcpm)
            }

            override fun onAdShowedFullScreenContent() {
                logger.debug { "onAdShowedFullScreenContent" }
                notifyOnShowedOrLog(logger)
            }

            override fun onAdClicked() {
                logger.debug { "onAdClicked" }
                notifyOnClickedOrLog(logger)
            }
        }
        // A fresh listener is built for each show.
        interstitialAd?.onPaidEventListener = createPaidEventListener()
        interstitialAd?.show(activity)
    }

    /**
     * Logs the currency, precision and micros of the paid value, then forwards the whole AdValue
     * with the useImpressionEcpm flag.
     */
    private fun createPaidEventListener() = OnPaidEventListener { adValue ->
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

    /**
     * Readiness depends only on a stored ad being present, not on whether it has already been
     * shown.
     */
    override fun isReady(): Boolean {
        val ready = interstitialAd != null
        logger.debug { "Adapter isReady() called - Result: $ready" }
        return ready
    }

    /**
     * Only the reference is cleared; after this isReady() returns false and onShowed() does
     * nothing.
     */
    override fun onDestroy() {
        logger.debug { "Destroying interstitial ad" }
        interstitialAd = null
    }
}

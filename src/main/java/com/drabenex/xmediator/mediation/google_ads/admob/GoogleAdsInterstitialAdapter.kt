/*
 * Adapts a Google Mobile Ads interstitial to the mediation InterstitialAdapter contract. onLoad
 * first resolves an AdRequest, then loadAd loads the ad and stores it in interstitialAd. It
 * reports the load either at once or after an eCPM estimate computed in a main-thread coroutine.
 * onShowed attaches full-screen and paid-event callbacks to the stored ad and shows it, and every
 * SDK callback is forwarded through the notify…OrLog helpers. interstitialAd and mainScope are the
 * shared state; onDestroy clears the first and cancels the second.
 */
package com.drabenex.xmediator.mediation.google_ads.admob

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.mediation.google_ads.AdRequestResolver
import com.drabenex.xmediator.mediation.google_ads.clientbidding.EcpmCalculator
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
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
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * mainScope is usually left null here; onAdLoaded replaces it with a fresh scope when the
 * reported-eCPM path is taken.
 */
internal class GoogleAdsInterstitialAdapter(
    private val loadParams: GoogleLoadParams,
    private val activityWeakReference: WeakReference<Activity>,
    private val applicationContext: Context,
    private val logger: GoogleLogger,
    private val adRequestResolver: AdRequestResolver,
    private var mainScope: CoroutineScope? = null,
    private val ecpmCalculator: EcpmCalculator
) : InterstitialAdapter() {

    companion object {
        /**
         * Takes the adapter explicitly rather than capturing it, logs the currency, precision and
         * micros of the paid value, and forwards it with the adapter's useImpressionEcpm flag.
         */
        private fun onPaidEvent(adapter: GoogleAdsInterstitialAdapter, adValue: AdValue) {
            adapter.logger.debug {
                "onPaidEvent: currencyCode=${adValue.currencyCode}, precisionType=${adValue.precisionType}, valueMicros=${adValue.valueMicros}"
            }
            adapter.notifyOnPaidEventOrLog(
                logger = adapter.logger,
                useImpressionEcpm = adapter.loadParams.useImpressionEcpm,
                adValue = adValue
            )
        }
    }

    /**
     * Null until onAdLoaded assigns it, and null again after onDestroy; isReady and onShowed both
     * depend on this.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Built once per adapter and reattached on every show, so all paid events route through the
     * companion onPaidEvent.
     */
    private val adPaidEventListener = OnPaidEventListener { adValue ->
        onPaidEvent(this, adValue)
    }

    override fun onShowed(activity: Activity) {
        logger.debug { "Adapter onShowed() called" }
        // Callbacks are attached only now, just before show, so they report events of this show;
        // if no ad was loaded, every safe call below is skipped and nothing is shown or notified.
        interstitialAd?.fullScreenContentCallback =
            object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    logger.debug { "onAdClicked" }
                    notifyOnClickedOrLog(logger)
                }

                override fun onAdDismissedFullScreenContent() {
                    logger.debug { "onAdDismissedFullScreenContent" }
                    notifyOnDismissedOrLog(logger)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    logger.error { "onAdFailedToShowFullScreenContent: $adError" }
                    // The Google error code is carried over as adapterCode; the error message is
                    // only logged.
                    notifyOnFailedToShowOrLog(
                        logger = logger,
                        error = AdapterShowError.ShowFailed(
                            adapterCode = adError.code
                        )
                    )
                }

                override fun onAdImpression() {
                    logger.debug { "onAdImpression" }
                    // The impression is reported with the same useImpressionEcpm flag that paid
                    // events use.
                    notifyOnNetworkImpressionOrLog(
                        logger = logger,
                        useImpressionEcpm = loadParams.useImpressionEcpm
                    )
                }

                override fun onAdShowedFullScreenContent() {
                    logger.debug { "onAdShowedFullScreenContent" }
                    notifyOnShowedOrLog(logger)
                }
            }
        // Set before show so that paid events raised during the show are not missed.
        interstitialAd?.onPaidEventListener = adPaidEventListener
        interstitialAd?.show(activity)
    }

    override fun isReady(): Boolean {
        // Readiness only means an ad object was received; nothing in this class clears it after
        // showing, so it stays true until onDestroy.
        val result = interstitialAd != null
        logger.debug { "Adapter isReady() called - Result: $result" }
        return result
    }

    override fun onDestroy() {
        logger.debug { "Adapter onDestroy() called" }
        // Cancelling mainScope also cancels an eCPM calculation still running from the last load.
        interstitialAd = null
        mainScope?.cancel()
    }

    override fun onLoad() {
        logger.debug { "Adapter onLoad() called" }
        // A failed request resolution is reported as a load failure, and no SDK load is started.
        adRequestResolver.resolve {
            when (it) {
                is Either.Success -> loadAd(it.value)
                is Either.Error -> notifyOnFailedToLoadOrLog(it.error, logger)
            }
        }
    }

    private fun loadAd(adRequest: AdRequest) {
        // The load context is chosen by resolveContext from the load params, the weakly held
        // activity and the application context.
        InterstitialAd.load(
            resolveContext(
                loadParams = loadParams,
                activityReference = activityWeakReference,
                applicationContext = applicationContext
            ),
            loadParams.adunitId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    // Stored before any notification, so isReady already returns true when
                    // listeners hear about the load.
                    interstitialAd = ad
                    logger.info { "onAdLoaded: $ad" }
                    // Without reported eCPM, the load is announced immediately; otherwise the
                    // announcement waits for the estimate.
                    if (!loadParams.useReportedEcpm) {
                        notifyOnLoadedOrLog(ad.responseInfo, logger)
                    } else {
                        // A new Main-dispatcher scope is created for each load and kept in the
                        // field so onDestroy can cancel it.
                        mainScope = CoroutineScope(Dispatchers.Main)
                        mainScope?.launch {
                            val result = ecpmCalculator.calculateEcpmOf(ad)

                            // A non-null estimate is passed on as reportedEcpm. A null one becomes
                            // a RequestFailed with the fixed code 100002, yet interstitialAd stays
                            // set.
                            if (result != null) {
                                notifyOnLoadedOrLog(
                                    logger = logger,
                                    responseInfo = ad.responseInfo,
                                    reportedEcpm = result.value
                                )
                            } else {
                                notifyOnFailedToLoadOrLog(
                                    AdapterLoadError.RequestFailed(
                                        adapterCode = 100002,
                                        reason = "Could not estimate ecpm for ad."
                                    ),
                                    logger
                                )
                            }
                        }
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Google's code and message pass through unchanged, and interstitialAd keeps
                    // whatever value it had before.
                    logger.info { buildAdFailedToLoadMessage(loadAdError, loadParams) }
                    notifyOnFailedToLoadOrLog(
                        logger = logger,
                        error = AdapterLoadError.RequestFailed(
                            adapterCode = loadAdError.code,
                            reason = loadAdError.message
                        )
                    )
                }
            }
        )
    }
}

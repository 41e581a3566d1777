/*
 * Adapts a Google Mobile Ads rewarded ad to the mediation RewardedAdapter contract. onLoad
 * resolves an ad request, loads a RewardedAd and stores it in rewardedAd, then reports success or
 * failure through the notify helpers, sometimes after an asynchronous eCPM estimate. isReady and
 * onShowed both read that stored ad, so a load must succeed before showing does anything. onShowed
 * attaches the full-screen, paid-event and reward listeners and then shows the ad, forwarding each
 * SDK callback to its matching notify helper. onDestroy clears the ad and cancels mainScope, which
 * is only used by the eCPM path.
 */
package com.drabenex.xmediator.mediation.google_ads.admob

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.google_ads.AdRequestResolver
import com.drabenex.xmediator.mediation.google_ads.clientbidding.EcpmCalculator
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.buildAdFailedToLoadMessage
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnClickedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnDismissedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnEarnRewardOrLog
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
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * mainScope may be supplied here or is created in onAdLoaded when reported eCPM is enabled;
 * ecpmCalculator is only consulted on that path.
 */
internal class GoogleAdsRewardedAdapter(
    private val loadParams: GoogleLoadParams,
    private val activityWeakReference: WeakReference<Activity>,
    private val applicationContext: Context,
    private val logger: GoogleLogger,
    private val adRequestResolver: AdRequestResolver,
    private var mainScope: CoroutineScope? = null,
    private val ecpmCalculator: EcpmCalculator
) : RewardedAdapter() {

    /**
     * Set only in onAdLoaded and cleared in onDestroy; while null, isReady returns false and every
     * call in onShowed is skipped.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * A new listener is built on every show; it logs the currency, precision and micros of each
     * paid event and passes the raw AdValue on together with the useImpressionEcpm flag.
     */
    private fun createPaidEventListener() =
        OnPaidEventListener { adValue ->
            logger.debug {
                "onPaidEvent: " +
                    "currencyCode=${adValue.currencyCode}, " +
                    "precisionType=${adValue.precisionType}, " +
                    "valueMicros=${adValue.valueMicros}"
            }
            notifyOnPaidEventOrLog(
                adapter = this,
                logger = logger,
                useImpressionEcpm = loadParams.useImpressionEcpm,
                adValue = adValue
            )
        }

    /**
     * The callbacks are assigned before show is called so that events raised while showing reach
     * them; if no ad is stored, all three safe calls are skipped and nothing is notified.
     */
    override fun onShowed(activity: Activity) {
        logger.debug { "Adapter onShowed() called" }
        rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {

            override fun onAdClicked() {
                logger.debug { "onAdClicked" }
                notifyOnClickedOrLog(this@GoogleAdsRewardedAdapter, logger)
            }

            override fun onAdDismissedFullScreenContent() {
                logger.debug { "onAdDismissedFullScreenContent" }
                notifyOnDismissedOrLog(this@GoogleAdsRewardedAdapter, logger)
            }

            // The SDK error code is carried over unchanged as the adapterCode of ShowFailed.
            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                logger.error { "onAdFailedToShowFullScreenContent: $error" }
                notifyOnFailedToShowOrLog(
                    this@GoogleAdsRewardedAdapter,
                    showError = AdapterShowError.ShowFailed(adapterCode = error.code),
                    logger
                )
            }

            // The useImpressionEcpm flag from loadParams travels with the impression notification,
            // matching what the paid-event listener passes.
            override fun onAdImpression() {
                logger.debug { "onAdImpression" }
                notifyOnNetworkImpressionOrLog(
                    adapter = this@GoogleAdsRewardedAdapter,
                    logger = logger,
                    useImpressionEcpm = loadParams.useImpressionEcpm
                )
            }

            override fun onAdShowedFullScreenContent() {
                logger.debug { "onAdShowedFullScreenContent" }
                notifyOnShowedOrLog(this@GoogleAdsRewardedAdapter, logger)
            }
        }

        rewardedAd?.onPaidEventListener = createPaidEventListener()
        // The reward arrives through its own listener, separately from the dismissal callback.
        rewardedAd?.show(activity, createRewardListener())
    }

    /**
     * The reward item passed by the SDK is ignored, so only the fact that a reward was earned is
     * notified, not its type or amount.
     */
    private fun createRewardListener() =
        OnUserEarnedRewardListener {
            logger.debug { "onUserEarnedReward" }
            notifyOnEarnRewardOrLog(this, logger)
        }

    /**
     * In the reported-eCPM path this becomes true as soon as the ad is stored, which happens
     * before the eCPM estimate finishes and the load is notified.
     */
    override fun isReady(): Boolean {
        val isReady = rewardedAd != null
        logger.debug { "Adapter isReady() called - Result $isReady" }
        return isReady
    }

    /**
     * Cancelling the scope stops a pending eCPM estimate, so no load result is notified after
     * destroy; mainScope is null if that path never ran.
     */
    override fun onDestroy() {
        logger.debug { "Adapter onDestroy() called" }
        rewardedAd = null
        mainScope?.cancel()
    }

    override fun onLoad() {
        logger.debug { "Adapter onLoad() called" }

        // The resolver answers through a callback with an Either, where Success carries the ad
        // request used for the load.
        adRequestResolver.resolve { adRequestResult ->
            when (adRequestResult) {
                is Either.Success -> {
                    // The load context is chosen by resolveContext from loadParams, the weakly
                    // held activity and the application context.
                    RewardedAd.load(
                        resolveContext(loadParams, activityWeakReference, applicationContext),
                        loadParams.adunitId,
                        adRequestResult.value,
                        object : RewardedAdLoadCallback() {

                            override fun onAdLoaded(ad: RewardedAd) {
                                rewardedAd = ad
                                logger.info { "onAdLoaded: $ad" }

                                // Without reported eCPM, the load is notified immediately and no
                                // eCPM value is passed.
                                if (!loadParams.useReportedEcpm) {
                                    notifyOnLoadedOrLog(this@GoogleAdsRewardedAdapter, ad.responseInfo, logger)
                                } else {
                                    // The ecpm is estimated asynchronously before reporting the load
                                    mainScope = CoroutineScope(Dispatchers.Main)
                                    // The scope is kept in the field so that onDestroy can cancel
                                    // it.
                                    mainScope?.launch {
                                        // When the estimate returns null, the load is reported as
                                        // failed with code 100002, but the ad stays stored in
                                        // rewardedAd; otherwise the estimate's value is passed as
                                        // the fourth argument.
                                        ecpmCalculator.calculateEcpmOf(ad)?.let {
                                            notifyOnLoadedOrLog(
                                                this@GoogleAdsRewardedAdapter,
                                                ad.responseInfo,
                                                logger,
                                                it.value
                                            )
                                        } ?: notifyOnFailedToLoadOrLog(
                                            this@GoogleAdsRewardedAdapter,
                                            AdapterLoadError.RequestFailed(
                                                adapterCode = 100002,
                                                reason = "Could not estimate ecpm for ad."
                                            ),
                                            logger
                                        )
                                    }
                                }
                            }

                            // The failure is logged at info level, and the SDK error's code and
                            // message are forwarded as a RequestFailed.
                            override fun onAdFailedToLoad(error: LoadAdError) {
                                logger.info { buildAdFailedToLoadMessage(error, loadParams) }
                                notifyOnFailedToLoadOrLog(
                                    this@GoogleAdsRewardedAdapter,
                                    AdapterLoadError.RequestFailed(adapterCode = error.code, reason = error.message),
                                    logger
                                )
                            }
                        }
                    )
                }

                is Either.Error -> {
                    // If the request cannot be resolved, its error is forwarded unchanged and
                    // RewardedAd.load is never called.
                    notifyOnFailedToLoadOrLog(
                        adapter = this@GoogleAdsRewardedAdapter,
                        loadError = adRequestResult.error,
                        logger = logger
                    )
                }
            }
        }
    }
}

/*
 * Adapts Google Ad Manager rewarded ads to the mediation RewardedAdapter contract. onLoad builds
 * an AdManagerAdRequest with custom targeting, request agent and consent, then asks the SDK to
 * load. The load callback stores the returned ad and reports success or failure through the notify
 * helpers. The stored rewardedAd is the shared state: isReady reports whether it is set, onShowed
 * wires callbacks onto it and shows it, and onDestroy clears it. So onShowed attaches and shows
 * nothing unless a load has succeeded first.
 */
package com.drabenex.xmediator.mediation.google_ads.dfp

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.google_ads.addCustomTargeting
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.addConsent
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
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.lang.ref.WeakReference

internal class GoogleAdManagerRewardedAdapter(
    private val loadParams: GoogleLoadParams,
    private val applicationContext: Context,
    private val logger: GoogleLogger,
    private val activityWeakReference: WeakReference<Activity>,
) : RewardedAdapter() {

    /**
     * Set only by onAdLoaded and cleared by onDestroy; null means no ad is held, which isReady
     * exposes and the safe calls in onShowed respect.
     */
    private var rewardedAd: RewardedAd? = null

    override fun onLoad() {
        logger.debug { "Adapter onLoad() called" }
        val request = createAdManagerRequest()

        // resolveContext chooses the context from the load params, the activity reference and the
        // application context. The result arrives asynchronously through the callback object
        // below.
        RewardedAd.load(
            resolveContext(loadParams, activityWeakReference, applicationContext),
            loadParams.adunitId,
            request,
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    // The ad is stored before notifying, so a caller reacting to the loaded
                    // notification already sees isReady return true.
                    this@GoogleAdManagerRewardedAdapter.rewardedAd = rewardedAd
                    logger.info { "onAdLoaded: responseInfo=${rewardedAd.responseInfo}" }
                    notifyOnLoadedOrLog(this@GoogleAdManagerRewardedAdapter, rewardedAd.responseInfo, logger)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    logger.info { buildAdFailedToLoadMessage(adError, loadParams) }
                    // Google's error code and message pass through as adapterCode and reason, so
                    // the mediation layer sees the SDK's own values; rewardedAd is left unchanged.
                    notifyOnFailedToLoadOrLog(
                        adapter = this@GoogleAdManagerRewardedAdapter,
                        loadError = AdapterLoadError.RequestFailed(
                            adapterCode = adError.code,
                            reason = adError.message
                        ),
                        logger = logger
                    )
                }
            }
        )
    }

    override fun onShowed(activity: Activity) {
        logger.debug { "Adapter onShowed() called" }
        // Listeners are set before show is called below, since show starts the display that fires
        // them.
        rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                logger.debug { "onAdShowedFullScreenContent" }
                notifyOnShowedOrLog(this@GoogleAdManagerRewardedAdapter, logger)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                logger.error { "onAdFailedToShowFullScreenContent: $adError" }
                notifyOnFailedToShowOrLog(
                    adapter = this@GoogleAdManagerRewardedAdapter,
                    showError = AdapterShowError.ShowFailed(adapterCode = adError.code),
                    logger = logger
                )
            }

            override fun onAdDismissedFullScreenContent() {
                logger.debug { "onAdDismissedFullScreenContent" }
                notifyOnDismissedOrLog(this@GoogleAdManagerRewardedAdapter, logger)
            }

            override fun onAdClicked() {
                logger.debug { "onAdClicked" }
                notifyOnClickedOrLog(this@GoogleAdManagerRewardedAdapter, logger)
            }

            override fun onAdImpression() {
                logger.debug { "onAdImpression" }
                // The same load-time flag is passed to the paid-event handler, keeping both
                // notifications on one setting.
                notifyOnNetworkImpressionOrLog(
                    this@GoogleAdManagerRewardedAdapter,
                    logger,
                    useImpressionEcpm = loadParams.useImpressionEcpm
                )
            }
        }
        rewardedAd?.setOnPaidEventListener(createPaidEventListener())
        // show uses the activity passed to onShowed, not the weak reference used during loading; a
        // fresh reward listener is built for each call.
        rewardedAd?.show(activity, createRewardListener())
    }

    /**
     * Only checks that an ad object is held; it does not track whether that ad has already been
     * shown.
     */
    override fun isReady(): Boolean =
        (rewardedAd != null).also { logger.debug { "Adapter isReady() called - Result $it" } }

    override fun onDestroy() {
        logger.debug { "Adapter onDestroy() called" }
        // Dropping the reference makes isReady false and turns later onShowed calls into a log
        // line only.
        rewardedAd = null
    }

    private fun createRewardListener(): OnUserEarnedRewardListener =
        OnUserEarnedRewardListener { reward -> handleReward(reward) }

    private fun createPaidEventListener(): OnPaidEventListener = OnPaidEventListener(::handlePaidEvent)

    /**
     * valueMicros is in millionths of the currency unit, so 1500000 with currencyCode USD means
     * 1.5 dollars. The whole AdValue goes to the helper unchanged.
     */
    private fun handlePaidEvent(adValue: AdValue) {
        logger.debug {
            "onPaidEvent: " +
                    "currencyCode=${adValue.currencyCode}, " +
                    "precisionType=${adValue.precisionType}, " +
                    "valueMicros=${adValue.valueMicros}"
        }
        notifyOnPaidEventOrLog(this, logger, loadParams.useImpressionEcpm, adValue)
    }

    /**
     * The RewardItem's amount and type are not forwarded; the notification only signals that a
     * reward was earned.
     */
    private fun handleReward(reward: RewardItem) {
        logger.debug { "onUserEarnedReward" }
        notifyOnEarnRewardOrLog(this, logger)
    }

    /**
     * Custom targeting, request agent and consent are added in one chain ending in build; consent
     * is read through the activity reference.
     */
    private fun createAdManagerRequest(): AdManagerAdRequest =
        AdManagerAdRequest.Builder()
            .addCustomTargeting(customTargeting = loadParams.customTargeting)
            .setRequestAgent(loadParams.mediationName)
            .addConsent(activityWeakReference, consent = loadParams.consent)
            .build()
}

/*
 * Connects a Google rewarded ad that was already fetched during bidding to the mediation
 * rewarded-adapter lifecycle. onLoad does not request anything: it reports success or failure
 * depending on whether the placement's cached bid result still exists, then removes that entry.
 * onShowed installs full-screen callbacks and shows the ad, forwarding each Google event and the
 * earned reward to the notify helpers with a log line. onDestroy clears the callback and the ad
 * reference on the shared biddable ad, after which isReady returns false.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.adapter

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.google_ads.clientbidding.GoogleAdsRewardedBiddableAd
import com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnClickedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnDismissedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnEarnRewardOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnFailedToShowOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnNetworkImpressionOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnShowedOrLog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd

internal class GoogleAdsRewardedBidderAdapter(
    private val placementId: String,
    private val subNetworkName: String?,
    private val biddableAd: GoogleAdsRewardedBiddableAd,
    private val logger: GoogleLogger,
    private val cache: GoogleAdsCache<BidderAdapterResponse>?
) : RewardedAdapter() {

    /**
     * The callback is set before show so that events raised by the show reach this adapter; if
     * rewardedAd is null, neither step runs and no show event is reported.
     */
    override fun onShowed(activity: Activity) {
        biddableAd.rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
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
                // Only the Google error code is passed on; the full AdError text appears only in
                // the log.
                notifyOnFailedToShowOrLog(AdapterShowError.ShowFailed(adError.code), logger)
            }

            override fun onAdImpression() {
                logger.debug { "onAdImpression" }
                notifyOnNetworkImpressionOrLog(logger, false)
            }

            override fun onAdShowedFullScreenContent() {
                logger.debug { "onAdShowedFullScreenContent" }
                notifyOnShowedOrLog(logger)
            }
        }
        biddableAd.rewardedAd?.show(activity, createRewardListener())
    }

    /**
     * Readiness depends only on the shared ad reference and not on the cache.
     */
    override fun isReady(): Boolean = biddableAd.rewardedAd != null

    override fun onDestroy() {
        // The callback is detached before the reference is dropped, so an ad object still held
        // elsewhere no longer calls back into this adapter.
        biddableAd.rewardedAd?.fullScreenContentCallback = null
        biddableAd.rewardedAd = null
    }

    /**
     * Example with a cache and an entry saved for "p1": the first onLoad reports loaded and
     * removes the entry, and a second onLoad finds null and reports ALREADY_USED; with a null
     * cache, every onLoad reports loaded.
     */
    override fun onLoad() {
        // A missing cache entry means the bid result was already consumed
        if (cache != null && cache.get(placementId) == null) {
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    null,
                    "ALREADY_USED",
                    null
                )
            )
        } else {
            loadListener?.onLoaded(AdapterLoadInfo(null, subNetworkName, null))
            // Removing the entry after onLoaded consumes the bid result, so each saved result
            // allows one successful load.
            cache?.remove(placementId)
        }
    }

    /**
     * Each show gets a fresh listener that routes the reward to onUserEarnedReward; the
     * RewardItem's amount and type are not forwarded.
     */
    private fun createRewardListener(): OnUserEarnedRewardListener =
        OnUserEarnedRewardListener { rewardItem -> onUserEarnedReward(rewardItem) }

    private fun onUserEarnedReward(rewardItem: RewardItem) {
        logger.debug { "onUserEarnedReward" }
        notifyOnEarnRewardOrLog(logger)
    }
}

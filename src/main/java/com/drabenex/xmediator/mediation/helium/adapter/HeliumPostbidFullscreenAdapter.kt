/*
 * Adapts a Chartboost Mediation fullscreen ad to the mediator's RewardedAdapter contract for
 * postbid placements. onLoad requests an ad for the placement name with empty keywords and passes
 * a single inner listener for callbacks. A successful result stores the ad, which makes isReady
 * true, and reports the winning bid's partner and price upward. onShowed registers that same
 * listener for impression data under the ad's auction id and then shows the stored ad. Later
 * callbacks are forwarded to the inherited load, show and reward listeners, and onDestroy
 * invalidates the ad only when a network-wide flag allows it.
 */
package com.drabenex.xmediator.mediation.helium.adapter

import android.app.Activity
import android.content.Context
import com.chartboost.chartboostmediationsdk.ChartboostMediationImpressionData
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationAdShowResult
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAd
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAdListener
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAdLoadListener
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAdLoadRequest
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAdLoadResult
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAdShowListener
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.Keywords
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.XMediatorHeliumMediationNetwork
import com.drabenex.xmediator.mediation.helium.entities.ChartboostMediationImpressionDataHandler
import com.drabenex.xmediator.mediation.helium.entities.ImpressionDataListener
import com.drabenex.xmediator.mediation.helium.entities.PostbidFullscreenParams
import com.drabenex.xmediator.mediation.helium.entities.getPartnerId
import com.drabenex.xmediator.mediation.helium.utils.heliumPostbid
import com.drabenex.xmediator.mediation.helium.utils.requestFailed
import com.drabenex.xmediator.mediation.helium.utils.showFailed
import com.drabenex.xmediator.mediation.helium.utils.toAdapterImpressionInfo

internal class HeliumPostbidFullscreenAdapter(
    private val context: Context,
    private val params: PostbidFullscreenParams,
    internal val adType: AdType,
) : RewardedAdapter() {

    /**
     * Set only in fullscreenLoaded and never cleared here, not even in onDestroy, so it stays null
     * until a load succeeds.
     */
    private var fullscreenAd: ChartboostMediationFullscreenAd? = null
    /**
     * One instance acts as the load, lifecycle, show and impression listener, so every callback
     * reaches the same forwarding code.
     */
    private val fullscreenListener = ChartboostPostbidFullscreenListener()

    internal val placementId: String = params.placementName

    /**
     * Becomes true once a load has succeeded and is not reset by invalidation or expiry.
     */
    override fun isReady(): Boolean {
        return fullscreenAd != null
    }

    override fun onLoad() {
        val loadRequest = ChartboostMediationFullscreenAdLoadRequest(
            placementId,
            Keywords()
        )

        // The same listener object fills both listener arguments, so the load result and the
        // lifecycle events come back to one place.
        ChartboostMediationFullscreenAd.loadFullscreenAdFromJava(
            context,
            loadRequest,
            fullscreenListener,
            fullscreenListener
        )
    }

    override fun onShowed(activity: Activity) {
        // Registration comes before the show call. With no loaded ad, the auction id passed here
        // is null and the show call below does nothing because of the safe call.
        ChartboostMediationImpressionDataHandler.addListener(fullscreenAd?.cachedAd?.auctionId, fullscreenListener)
        fullscreenAd?.showFullscreenAdFromJava(activity, fullscreenListener)
    }

    override fun onDestroy() {
        // When the flag is off, the ad is left as is and nothing is logged.
        if (XMediatorHeliumMediationNetwork.invalidateFullscreenAdEnabled) {
            fullscreenAd?.invalidate()
            XMediatorLogger.info(Category.heliumPostbid) { "$adType  invalidate" }
        }
    }

    /**
     * Receives the load, show, lifecycle and impression callbacks of the Chartboost fullscreen ad.
     */
    inner class ChartboostPostbidFullscreenListener :
        ChartboostMediationFullscreenAdLoadListener,
        ChartboostMediationFullscreenAdShowListener,
        ChartboostMediationFullscreenAdListener,
        ImpressionDataListener {

        /**
         * A result with no ad counts as a failure even when it carries no error.
         */
        override fun onAdLoaded(result: ChartboostMediationFullscreenAdLoadResult) {
            val loadedFullscreenAd = result.ad
            if (loadedFullscreenAd != null) {
                fullscreenLoaded(loadedFullscreenAd)
            } else {
                fullscreenFaiToLoad(result)
            }
        }

        override fun onAdClicked(ad: ChartboostMediationFullscreenAd) {
            XMediatorLogger.debug(Category.heliumPostbid) { "$adType  onAdClicked" }
            showListener?.onClicked()
        }

        override fun onAdClosed(
            ad: ChartboostMediationFullscreenAd,
            error: ChartboostMediationAdException?
        ) {
            // A close with an error is only logged; onDismissed below is still reported in both
            // cases.
            error?.chartboostMediationError?.let {
                XMediatorLogger.warning(Category.heliumPostbid) {
                    "$adType  onAdClosed with error: = " +
                        "code: ${it.code} " +
                        "message: ${it.message} " +
                        "cause: ${it.cause} " +
                        "resolution: ${it.resolution}"
                }
            }
            showListener?.onDismissed()
        }

        /**
         * Expiry is only logged; fullscreenAd keeps the expired ad, so isReady still returns true.
         */
        override fun onAdExpired(ad: ChartboostMediationFullscreenAd) {
            XMediatorLogger.debug(Category.heliumPostbid) { "$adType  onAdExpired" }
        }

        override fun onAdImpressionRecorded(ad: ChartboostMediationFullscreenAd) {
            XMediatorLogger.info(Category.heliumPostbid) { "$adType  onAdImpressionRecorded" }
        }

        override fun onAdRewarded(ad: ChartboostMediationFullscreenAd) {
            XMediatorLogger.debug(Category.heliumPostbid) { "$adType  onAdRewarded" }
            rewardListener?.onEarnReward()
        }

        /**
         * A show result with an error reports onFailedToShow instead of onShowed. If no show
         * listener is set, control falls through to onShowed, which the safe call turns into a
         * no-op.
         */
        override fun onAdShown(result: ChartboostMediationAdShowResult) {
            result.error?.let {
                XMediatorLogger.error(Category.heliumPostbid) {
                    "$adType  onAdShown with error: = " +
                        "code: ${it.code} " +
                        "message: ${it.message} " +
                        "cause: ${it.cause} " +
                        "resolution: ${it.resolution}"
                }

                if (showListener != null) {
                    showListener?.onFailedToShow(it.showFailed())
                    return
                }
            }
            showListener?.onShowed()
        }

        override fun onAdImpression(impressionData: ChartboostMediationImpressionData) {
            XMediatorLogger.info(Category.heliumPostbid) { "$adType onAdImpression: $impressionData" }
            // The Chartboost impression data is converted to the mediator's impression info before
            // it is forwarded.
            showListener?.onNetworkImpression(impressionData.toAdapterImpressionInfo())
        }

        private fun fullscreenFaiToLoad(loadFullscreenAd: ChartboostMediationFullscreenAdLoadResult) {
            // A present error is logged and mapped through requestFailed. A null error is logged
            // and becomes AdapterLoadError.Unexpected, so the load listener always gets an error.
            val xMediatorError = loadFullscreenAd.error
                ?.handleRequestFail()
                ?: handledUnexpectedError()
            loadListener?.onFailedToLoad(xMediatorError)
        }

        private fun handledUnexpectedError(): AdapterLoadError {
            XMediatorLogger.error(Category.heliumPostbid) { "$adType placement: $placementId - Fail to Load With No Error" }
            return AdapterLoadError.Unexpected
        }

        private fun ChartboostMediationError.handleRequestFail(): AdapterLoadError {
            XMediatorLogger.info(Category.heliumPostbid) {
                "$adType placement: $placementId - Loaded with Error = " +
                    "code: ${code} " +
                    "message: ${message} " +
                    "cause: ${cause} " +
                    "resolution: ${resolution} "
            }
            return this.requestFailed()
        }

        /**
         * The ad is stored before onLoaded fires, so isReady already returns true when the
         * listener is notified.
         */
        private fun fullscreenLoaded(ad: ChartboostMediationFullscreenAd) {
            fullscreenAd = ad

            XMediatorLogger.info(Category.heliumPostbid) { "$adType placement: $placementId - Loaded  with bidInfo: ${ad.winningBidInfo} " }

            // The price arrives as a string in the bid info map. For example, "1.25" yields
            // reported_ecpm 1.25, while a missing value or "abc" yields empty extras.
            val price = ad.winningBidInfo["price"]
            val priceDouble = price?.toDoubleOrNull()
            // The winning partner id becomes the subNetwork reported in the load info.
            val networkName = ad.winningBidInfo.getPartnerId()

            val parameters = if (priceDouble != null) {
                mapOf("reported_ecpm" to priceDouble)
            } else {
                emptyMap()
            }

            val loadInfo = AdapterLoadInfo(
                subNetwork = networkName,
                extras = parameters
            )

            loadListener?.onLoaded(loadInfo)
        }
    }
}

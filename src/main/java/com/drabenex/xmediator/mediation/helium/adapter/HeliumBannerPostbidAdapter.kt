/*
 * Wraps a Chartboost Mediation banner view as a postbid BannerAdapter. load() builds the view,
 * publishes it through view, and starts a load whose one callback is turned into a
 * HeliumBannerResult and sent to a failure path or a success path. A load counts as successful
 * only when the winning bid info holds a numeric "price". That price is reported as
 * "reported_ecpm", and the shared listener is registered for impression data under the auction id.
 * SDK impression and click events go to showListener and load outcomes to loadListener; any event
 * that arrives while the matching listener is null is dropped.
 */
package com.drabenex.xmediator.mediation.helium.adapter

import android.content.Context
import android.view.View
import com.chartboost.chartboostmediationsdk.ChartboostMediationImpressionData
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadListener
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadRequest
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadResult
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdViewListener
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.Keywords
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.XMediatorHeliumMediationNetwork
import com.drabenex.xmediator.mediation.helium.XMediatorHeliumPostbidMediationNetwork
import com.drabenex.xmediator.mediation.helium.entities.ChartboostMediationImpressionDataHandler
import com.drabenex.xmediator.mediation.helium.entities.HeliumBannerResult
import com.drabenex.xmediator.mediation.helium.entities.ImpressionDataListener
import com.drabenex.xmediator.mediation.helium.entities.PostbidBannerParams
import com.drabenex.xmediator.mediation.helium.entities.getPartnerId
import com.drabenex.xmediator.mediation.helium.utils.heliumPostbid
import com.drabenex.xmediator.mediation.helium.utils.requestFailed
import com.drabenex.xmediator.mediation.helium.utils.toAdapterImpressionInfo
import com.drabenex.xmediator.mediation.helium.utils.toHeliumBannerSize

internal class HeliumBannerPostbidAdapter(
    private val context: Context,
    private val params: PostbidBannerParams,
) : BannerAdapter {
    override var view: View? = null
    override var showListener: AdapterShowListener? = null
    override var loadListener: LoadableListener? = null
    /**
     * True, in line with impressions reaching showListener.onNetworkImpression from the network's
     * impression callback below rather than being inferred by the host.
     */
    override var networkImpressionAware: Boolean = true

    /**
     * Null until load() runs; the same instance is exposed as view and released by destroy().
     */
    private var heliumBannerAd: ChartboostMediationBannerAdView? = null

    /**
     * One object implements both interfaces, so the instance given to the banner view is also the
     * one registered with ChartboostMediationImpressionDataHandler after a priced load.
     */
    private val listener = object : ChartboostMediationBannerAdViewListener, ImpressionDataListener {
        override fun onAdImpression(impressionData: ChartboostMediationImpressionData) {
            XMediatorLogger.info(Category.heliumPostbid) { "Banner onAdImpression: $impressionData" }
            // The SDK impression data is converted to the adapter's impression info before it is
            // forwarded.
            showListener?.onNetworkImpression(impressionData.toAdapterImpressionInfo())
        }

        override fun onAdClicked(placement: String) {
            XMediatorLogger.debug(Category.heliumPostbid) { "Banner onAdClicked: Placement Name: $placement" }
            showListener?.onClicked()
        }

        // Only logged; the impression reaches the host solely through onAdImpression.
        override fun onAdImpressionRecorded(placement: String) {
            XMediatorLogger.debug(Category.heliumPostbid) { "Banner onAdImpressionRecorded: Placement Name: $placement" }
        }

        override fun onAdViewAdded(
            placement: String,
            child: View?,
        ) {
            XMediatorLogger.debug(Category.heliumPostbid) { "onAdViewAdded: Placement Name: $placement" }
        }
    }

    override fun load() {
        // Converted once and reused for both the view and the load request, so the two always use
        // the same size.
        val heliumBannerSize = params.bannerSize.toHeliumBannerSize()
        heliumBannerAd = ChartboostMediationBannerAdView(
            context,
            params.placementName,
            heliumBannerSize,
            listener,
        )
        // Assigned before the load starts, so view is non-null even when the load later fails.
        view = heliumBannerAd
        // The request carries no keywords, only the placement and the same size as the view.
        heliumBannerAd?.loadFromJava(
            ChartboostMediationBannerAdLoadRequest(
                params.placementName,
                Keywords(),
                heliumBannerSize
            ),
            object : ChartboostMediationBannerAdLoadListener {
                // Success and failure both arrive here; the error field of the result decides
                // which path is taken.
                override fun onAdLoaded(result: ChartboostMediationBannerAdLoadResult) {
                    handleLoadResult(
                        HeliumBannerResult(
                            result.winningBidInfo,
                            if (XMediatorHeliumMediationNetwork.hybridMode) result.loadId else null,
                            result.error
                        )
                    )
                }
            })
    }

    override fun destroy() {
        // Does nothing if load() was never called.
        heliumBannerAd?.destroy()
    }

    private fun handleLoadResult(heliumBannerResult: HeliumBannerResult) {
        // A non-null error wins, even if bid info is also present.
        if (heliumBannerResult.error != null) {
            handleFailToLoad(heliumBannerResult.error)
        } else {
            handleLoaded(heliumBannerResult)
        }
    }

    private fun handleFailToLoad(error: ChartboostMediationError) {
        XMediatorLogger.info(Category.heliumPostbid) { "Banner ${params.placementName} - Loaded with Error = code: ${error.code} message: ${error.message} cause: ${error.cause} resolution: ${error.resolution} " }
        // The SDK error is mapped to the adapter's request-failed error.
        loadListener?.onFailedToLoad(error.requestFailed())
    }

    private fun handleLoaded(heliumBannerResult: HeliumBannerResult) {
        XMediatorLogger.info(Category.heliumPostbid) { "Banner ${params.placementName} - Loaded  with bidInfo: ${heliumBannerResult}" }
        // Bid info values are strings; "1.25" becomes 1.25, while a missing or non-numeric entry
        // such as "abc" gives null and leads to the failure branch.
        val price = heliumBannerResult.winningBidInfo["price"]?.toDoubleOrNull()
        if (price != null) {
            // Keyed by auction id, so impression data for this auction is delivered to listener.
            ChartboostMediationImpressionDataHandler.addListener(
                heliumBannerResult.auctionId,
                listener
            )
            loadListener?.onLoaded(
                AdapterLoadInfo(
                    subNetwork = heliumBannerResult.winningBidInfo.getPartnerId(),
                    extras = mapOf(
                        "reported_ecpm" to price
                    )
                )
            )
        } else {
            XMediatorLogger.error(Category.heliumPostbid) { "Banner ${params.placementName} - Loaded but no price in bid info" }
            // The SDK reported a load, but without a price the host is told it failed, using
            // NO_ECPM_ERROR.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(XMediatorHeliumPostbidMediationNetwork.NO_ECPM_ERROR, reason = "No price in bid info"))
        }
    }
}

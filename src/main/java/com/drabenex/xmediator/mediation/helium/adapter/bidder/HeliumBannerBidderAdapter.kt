/*
 * Bids for a banner slot through the Chartboost Mediation SDK and reports the outcome as an Either
 * of a load error or a bidder response. getBids suspends until loadAd resumes the continuation,
 * either from a banner cached under the same bid ID or from the SDK's load callback. A fresh load
 * result goes through handleLoadResult to handleLoaded or handleFailToLoad, and every success is
 * built by handledBidSuccessful. The heliumBannerAd field is shared state: loadAd sets it before
 * any response is built, so createLoadParams can attach the view to the result.
 */
package com.drabenex.xmediator.mediation.helium.adapter.bidder

import android.content.Context
import android.view.View
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadListener
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadRequest
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadResult
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdViewListener
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.Keywords
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.XMediatorHeliumMediationNetwork
import com.drabenex.xmediator.mediation.helium.XMediatorHeliumPostbidMediationNetwork
import com.drabenex.xmediator.mediation.helium.adapter.HeliumBannerCache
import com.drabenex.xmediator.mediation.helium.entities.HeliumBannerResult
import com.drabenex.xmediator.mediation.helium.entities.findTrackName
import com.drabenex.xmediator.mediation.helium.entities.getPartnerId
import com.drabenex.xmediator.mediation.helium.entities.toServerParams
import com.drabenex.xmediator.mediation.helium.utils.helium
import com.drabenex.xmediator.mediation.helium.utils.requestFailed
import com.drabenex.xmediator.mediation.helium.utils.toHeliumBannerSize
import kotlin.coroutines.coroutineContext

class HeliumBannerBidderAdapter(
    private val context: Context,
    private val bidderConfiguration: BannerBidderConfiguration,
) : BidderAdapter {

    /**
     * Holds the banner view from the latest loadAd, whether reused from the cache or newly
     * created. It stays null until loadAd runs and is read by handleLoaded and createLoadParams.
     */
    private var heliumBannerAd: ChartboostMediationBannerAdView? = null
    private val bidSlot = bidderConfiguration.bidSlot

    /**
     * Returns the shared cache object only while the network's banner cache flag is on; otherwise
     * null, so both the lookup in loadAd and the put in handleLoaded are skipped.
     */
    private fun getCache(): HeliumBannerCache? =
        if (XMediatorHeliumMediationNetwork.cacheBannerEnabled) {
            HeliumBannerCache
        } else null

    /**
     * The caller stays suspended until loadAd or the SDK callback resumes the continuation;
     * wrapCallback does the bridging between callback and coroutine.
     */
    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> =
        wrapCallback(coroutineContext) { safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>> ->
            loadAd(safeContinuation)
        }

    private fun loadAd(safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>) {
        XMediatorLogger.debug(Category.helium) { "${bidSlot.adType}: onLoad" }
        val cache = getCache()
        // The lookup is keyed by bidID, so a banner stored by an earlier load of the same slot is
        // reused.
        val cached = cache?.get(bidSlot.bidID)
        if (cached != null) {
            // Reuse a previously loaded banner instead of requesting a new one
            heliumBannerAd = cached.banner
            // The stored price and bid info are reported as they are; no SDK request is made and
            // the cache entry is not written again.
            safeContinuation.resume(
                handledBidSuccessful(
                    cached.price,
                    HeliumBannerResult(
                        winningBidInfo = cached.winningBidInfo,
                        loadId = cached.loadId,
                        error = null
                    )
                )
            )
        } else {
            // This listener only logs clicks, impressions and added views; it has no effect on the
            // bid result.
            val listener = object : ChartboostMediationBannerAdViewListener {
                override fun onAdClicked(placement: String) {
                    XMediatorLogger.debug(Category.helium) { "onAdClicked: placement -> $placement " }
                }

                override fun onAdImpressionRecorded(placement: String) {
                    XMediatorLogger.debug(Category.helium) { "onAdImpressionRecorded: placement -> $placement " }
                }

                override fun onAdViewAdded(placement: String, child: View?) {
                    XMediatorLogger.debug(Category.helium) { "onAdViewAdded: placement -> $placement " }
                }
            }

            val bannerAdView = ChartboostMediationBannerAdView(
                context,
                bidSlot.bidID,
                bidderConfiguration.bannerSize.toHeliumBannerSize(),
                listener,
            )

            // Stored before the load starts so handleLoaded can cache this view and
            // createLoadParams can include it.
            heliumBannerAd = bannerAdView

            // Only onAdLoaded is implemented, so both success and failure arrive there and are
            // told apart by result.error.
            bannerAdView.loadFromJava(
                ChartboostMediationBannerAdLoadRequest(
                    bidSlot.bidID,
                    Keywords(),
                    bidderConfiguration.bannerSize.toHeliumBannerSize()
                ),
                object : ChartboostMediationBannerAdLoadListener {
                    override fun onAdLoaded(result: ChartboostMediationBannerAdLoadResult) {
                        safeContinuation.resume(
                            handleLoadResult(
                                HeliumBannerResult(
                                    winningBidInfo = result.winningBidInfo,
                                    loadId = if (XMediatorHeliumMediationNetwork.hybridMode) result.loadId else null,
                                    error = result.error
                                )
                            )
                        )
                    }
                }
            )
        }
    }

    /**
     * placement_id is always present, sub_network_name only when a partner ID exists, and
     * cached_ad only when a view is held. For example, bidID "p1", partner "x" and a loaded view
     * give three entries.
     */
    private fun createLoadParams(subNetwork: String?) = mutableMapOf<String, Any>(
        "placement_id" to bidSlot.bidID
    ).apply {
        subNetwork?.let { put("sub_network_name", it) }
        heliumBannerAd?.let { put("cached_ad", it) }
    }

    private fun handleLoadResult(heliumBannerResult: HeliumBannerResult): Either<AdapterLoadError, BidderAdapterResponse> {
        // A non-null error takes precedence, even if winningBidInfo also has content.
        return if (heliumBannerResult.error != null) {
            handleFailToLoad(heliumBannerResult.error!!)
        } else {
            handleLoaded(heliumBannerResult)
        }
    }

    private fun handleLoaded(heliumBannerResult: HeliumBannerResult): Either<AdapterLoadError, BidderAdapterResponse> {
        XMediatorLogger.info(Category.helium) { "${bidSlot.adType} - Loaded  with bidInfo: $heliumBannerResult" }
        // The price string must parse as a Double. For example, "1.25" gives a price of 1.25 and
        // an ecpm of 1.25f, while a missing key or "abc" falls through to the no-price error
        // below.
        heliumBannerResult.winningBidInfo["price"]?.let { price ->
            price.toDoubleOrNull()?.let { longValue ->
                val bannerView = heliumBannerAd
                if (bannerView != null) {
                    // The view is stored with its price, bid info and loadId only when caching is
                    // on and a view exists, so a later loadAd for this bidID can answer without a
                    // request.
                    getCache()?.put(
                        bidSlot.bidID, HeliumBannerCache.BannerCached(
                            banner = bannerView,
                            price = longValue,
                            winningBidInfo = heliumBannerResult.winningBidInfo,
                            loadId = heliumBannerResult.loadId
                        )
                    )
                }
                return handledBidSuccessful(longValue, heliumBannerResult)
            }
        }
        XMediatorLogger.error(Category.helium) { "${bidSlot.adType} - Loaded but no price in bid info" }
        // Reached when the price is missing or unparsable; in that case the view is not cached.
        return error(AdapterLoadError.RequestFailed(XMediatorHeliumPostbidMediationNetwork.NO_ECPM_ERROR, reason = "No price in bid info"))
    }

    private fun handledBidSuccessful(
        price: Double,
        heliumBannerResult: HeliumBannerResult
    ): Either.Success<BidderAdapterResponse> {
        return success(
            BidderAdapterResponse(
                ecpm = price.toFloat(),
                localParams = createLoadParams(heliumBannerResult.winningBidInfo.getPartnerId()),
                serverParams = heliumBannerResult.winningBidInfo.toServerParams(heliumBannerResult.loadId),
                bidType = bidSlot.bidType,
                trackName = heliumBannerResult.winningBidInfo.findTrackName(bidderConfiguration)
            )
        )
    }

    /**
     * Logs every field of the SDK error, then converts it with requestFailed into the error side
     * of the Either.
     */
    private fun handleFailToLoad(error: ChartboostMediationError) =
        run {
            XMediatorLogger.info(Category.helium) {
                "${bidSlot.adType} - Loaded with Error = " +
                        "code: ${error.code} " +
                        "message: ${error.message} " +
                        "cause: ${error.cause} " +
                        "resolution: ${error.resolution} "
            }
            error(error.requestFailed())
        }
}

/*
 * Supplies rewarded-ad bids for one bid slot. A cached response is returned when there is one.
 * Otherwise an ad request is resolved, a rewarded ad is loaded, and its eCPM is estimated. The
 * load suspends until either the resolver failure path or AdLoadCallback resumes the continuation
 * with an (ad, error) pair. A successful estimate keeps the ad in rewardedAd and saves the
 * response to the cache under the bid ID before returning it.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding

import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.google_ads.AdRequestResolver
import com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.subNetworkName
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class GoogleAdsRewardedBiddableAd(
    private val context: Context,
    private val bidSlot: BidSlot,
    private val adRequestResolver: AdRequestResolver,
    val logger: GoogleLogger,
    private val ecpmCalculator: EcpmCalculator,
    private val mainCoroutineDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val cache: GoogleAdsCache<BidderAdapterResponse>?
) : BidderAdapter {

    /**
     * Set only when a loaded ad gets an eCPM estimate. It is not touched on a cache hit or on any
     * failure.
     */
    var rewardedAd: RewardedAd? = null

    /**
     * A null cache and a cache miss both fall through to a fresh load.
     */
    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> =
        cache?.get(bidSlot.bidID)?.success() ?: requestNewAd()

    private suspend fun requestNewAd(): Either<AdapterLoadError, BidderAdapterResponse> {
        // In the paths shown, exactly one member of the pair is non-null.
        val (ad, error) = wrapCallback<Pair<RewardedAd?, AdapterLoadError?>>(mainCoroutineDispatcher) { safeContinuation ->
            adRequestResolver.resolve { adRequestResult ->
                if (adRequestResult is Either.Error) {
                    logger.error { "Failed to resolve ad request: ${adRequestResult.error.message}" }
                    // Returning right after resuming means no load is attempted once the resolver
                    // has failed.
                    safeContinuation.resume(null to adRequestResult.error)
                    return@resolve
                }

                (adRequestResult as? Either.Success)?.let {
                    // The bid ID serves as the ad unit ID when loading.
                    RewardedAd.load(context, bidSlot.bidID, it.value, AdLoadCallback(this@GoogleAdsRewardedBiddableAd, safeContinuation))
                }
            }
        }
        // If both members are null, Unexpected is used so the caller always gets either a bid or
        // an error.
        return ad?.let { calculateEcpm(it) } ?: (error ?: AdapterLoadError.Unexpected).error()
    }

    /**
     * A null estimate becomes a RequestFailed error and leaves rewardedAd and the cache unchanged.
     */
    private suspend fun calculateEcpm(ad: RewardedAd): Either<AdapterLoadError, BidderAdapterResponse> =
        ecpmCalculator.calculateEcpmOf(ad)
            ?.let { ecpm ->
                rewardedAd = ad
                val responseInfo = ad.responseInfo
                val subNetworkName = responseInfo.subNetworkName()
                // "google-ad" points back to this adapter, so the loaded ad stays reachable
                // through its rewardedAd property.
                mutableMapOf<String, Any>("google-placement-id" to bidSlot.bidID, "google-ad" to this).apply {
                    // The sub-network entry is added only when the response info names one.
                    subNetworkName?.let {
                        put("sub-network-name", it)
                    }
                }
                    .let {
                        // The bid price is the estimated eCPM, and the bid type comes from the
                        // slot.
                        BidderAdapterResponse(
                            ecpm = ecpm.value,
                            localParams = it,
                            bidType = bidSlot.bidType
                        )
                    }
                    .also { cache?.save(bidSlot.bidID, it) }
                    .success()
            }
            ?: AdapterLoadError.RequestFailed(100002, reason = "Could not estimate ecpm for ad.").error()
}

/*
 * Turns the Google rewarded-ad load callbacks into a result for a suspended caller. Each outcome
 * resumes the continuation with one side of a pair: the loaded ad with a null error, or a null ad
 * with a load error.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.mediation.google_ads.utils.toSingleLineString
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

internal class AdLoadCallback(
    private val ad: GoogleAdsRewardedBiddableAd,
    private val continuation: SafeContinuation<Pair<RewardedAd?, AdapterLoadError?>>
) : RewardedAdLoadCallback() {

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        // The response info is flattened to one line so the whole load result fits in a single log
        // entry.
        ad.logger.info { "#onAdLoaded ${rewardedAd.responseInfo.toSingleLineString()}" }
        continuation.resume(rewardedAd to null)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        ad.logger.info { "#onAdFailedToLoad. Error: ${error.message}" }
        // The SDK error code and message are carried over unchanged into RequestFailed.
        continuation.resume(null to AdapterLoadError.RequestFailed(error.code, reason = error.message))
    }
}

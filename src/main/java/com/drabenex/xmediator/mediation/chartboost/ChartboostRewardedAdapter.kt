/*
 * Wraps a Chartboost rewarded ad for one location. Load caches it, show shows it, readiness is the
 * cached flag, and destroy clears all three listeners the callback reads.
 */
package com.drabenex.xmediator.mediation.chartboost

import android.app.Activity
import com.chartboost.sdk.ads.Rewarded
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.chartboost.entities.ChartboostLoadParams

internal class ChartboostRewardedAdapter(private val params: ChartboostLoadParams) : RewardedAdapter() {
    private val rewarded = Rewarded(params.location, ChartboostAdCallback({ loadListener }, { showListener }, { rewardListener }))

    override fun isReady(): Boolean = rewarded.isCached

    override fun onLoad() = rewarded.cache()

    override fun onShowed(activity: Activity) = rewarded.show()

    override fun onDestroy() {
        loadListener = null
        showListener = null
        rewardListener = null
    }
}

/*
 * Wraps one LevelPlay rewarded ad object per adapter. Its listener reads loadListener,
 * showListener and rewardListener lazily, so once onDestroy() clears all three, later events stop
 * reaching the mediator. onLoad() hands over the slot's pending APS data before loadAd(), because
 * that data is taken out of the store on that call.
 */
package com.drabenex.xmediator.mediation.levelplay.rewarded

import android.app.Activity
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.levelplay.LevelPlayAdUnitListener
import com.drabenex.xmediator.mediation.levelplay.LevelPlayNewAPILoadParams
import com.drabenex.xmediator.mediation.levelplay.aps.LevelPlayMediationAPS
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd

/** Rewarded ad of a LevelPlay ad unit, shown in the params' ad space. */
internal class LevelPlayNewAPIRewardedAdapter(private val loadParams: LevelPlayNewAPILoadParams) : RewardedAdapter() {
    private val ad = LevelPlayRewardedAd(loadParams.adUnitId).apply {
        setListener(LevelPlayAdUnitListener({ loadListener }, { showListener }, { rewardListener }))
    }

    override fun isReady(): Boolean = ad.isAdReady

    override fun onLoad() {
        LevelPlayMediationAPS.setLevelPlayAPSNetworkDataFor(loadParams.apsSlotId)
        ad.loadAd()
    }

    override fun onShowed(activity: Activity) = ad.showAd(activity, loadParams.adSpace)

    override fun onDestroy() {
        loadListener = null
        showListener = null
        rewardListener = null
    }
}

/*
 * Wraps one LevelPlay interstitial ad object per adapter, built together with the adapter from the
 * ad unit id. Its listener is attached once and reads loadListener and showListener only when an
 * event arrives, so once onDestroy() clears them, later events reach no one. Each load first hands
 * over the slot's pending APS data and then asks the ad to load.
 */
package com.drabenex.xmediator.mediation.levelplay.interstitial

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.mediation.levelplay.LevelPlayAdUnitListener
import com.drabenex.xmediator.mediation.levelplay.LevelPlayNewAPILoadParams
import com.drabenex.xmediator.mediation.levelplay.aps.LevelPlayMediationAPS
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd

/** Interstitial of a LevelPlay ad unit, shown in the params' ad space. */
internal class LevelPlayNewAPIInterstitialAdapter(private val loadParams: LevelPlayNewAPILoadParams) : InterstitialAdapter() {
    private val ad = LevelPlayInterstitialAd(loadParams.adUnitId).apply {
        setListener(LevelPlayAdUnitListener({ loadListener }, { showListener }))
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
    }
}

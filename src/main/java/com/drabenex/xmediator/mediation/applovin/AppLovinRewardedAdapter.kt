/*
 * Loads and shows a rewarded ad for one zone through AppLovin's incentivized interstitial. The SDK
 * keeps the preloaded ad itself, so readiness is asked of the SDK. The same callback acts as the
 * load, reward, display and click listener.
 */
package com.drabenex.xmediator.mediation.applovin

import android.app.Activity
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinSdk
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.utils.appLovin

/** A rewarded ad of one zone: the SDK's incentivized interstitial, preloaded and shown with the reward listener. */
class AppLovinRewardedAdapter(
    appLovinSdk: AppLovinSdk,
    private val loadParams: AppLovinLoadParams
) : RewardedAdapter() {

    private val incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(loadParams.zoneId, appLovinSdk)

    private val callback = AppLovinAdCallback("Rewarded", { loadListener }, { showListener }, { rewardListener })

    override fun onLoad() {
        XMediatorLogger.debug(Category.appLovin) { "Rewarded load zoneId: ${loadParams.zoneId}" }
        incentivizedInterstitial.preload(callback)
    }

    override fun isReady(): Boolean = incentivizedInterstitial.isAdReadyToDisplay

    /**
     * The callback is passed as the reward, display and click listener; the null is the video
     * playback listener slot.
     */
    override fun onShowed(activity: Activity) =
        incentivizedInterstitial.show(activity, callback, null, callback, callback)

    override fun onDestroy() {
        // With the listeners cleared, later SDK events fall through the callback's null checks.
        loadListener = null
        showListener = null
        rewardListener = null
    }
}

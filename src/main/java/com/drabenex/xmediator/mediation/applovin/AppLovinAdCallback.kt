/*
 * Adapts AppLovin's load, display, click and reward listener interfaces onto the mediation
 * listeners. It reads the listeners through functions at each event, so an adapter that replaces
 * or clears them after construction changes where later events go, and a cleared listener simply
 * drops them. Every event is logged under the AppLovin category with the tag. Only a verified
 * reward reaches the reward listener, while quota, rejection and validation failures are logged as
 * warnings and go no further.
 */
package com.drabenex.xmediator.mediation.applovin

import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.utils.appLovin

/** Forwards one AppLovin fullscreen ad's events to the adapter's current listeners; [onReceived] gets the loaded ad. */
internal class AppLovinAdCallback(
    private val tag: String,
    private val loadListener: () -> LoadableListener?,
    private val showListener: () -> AdapterShowListener?,
    private val rewardListener: () -> RewardListener? = { null },
    private val onReceived: (AppLovinAd) -> Unit = {},
) : AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdRewardListener {
    override fun adReceived(ad: AppLovinAd) {
        XMediatorLogger.debug(Category.appLovin) { "$tag adReceived $ad" }
        // The ad is handed over before onLoaded, so an adapter whose isReady checks the stored ad
        // already sees it from the load callback.
        onReceived(ad)
        loadListener()?.onLoaded(AdapterLoadInfo())
    }

    override fun failedToReceiveAd(errorCode: Int) {
        XMediatorLogger.debug(Category.appLovin) { "$tag failedToReceiveAd errorCode: $errorCode" }
        // AppLovin's integer error code is carried unchanged in RequestFailed.
        loadListener()?.onFailedToLoad(AdapterLoadError.RequestFailed(errorCode))
    }

    /** AppLovin's display of the ad is also its impression. */
    override fun adDisplayed(ad: AppLovinAd) {
        XMediatorLogger.debug(Category.appLovin) { "$tag adDisplayed $ad" }
        showListener()?.onShowed()
        showListener()?.onNetworkImpression()
    }

    override fun adHidden(ad: AppLovinAd) {
        XMediatorLogger.debug(Category.appLovin) { "$tag adHidden $ad" }
        showListener()?.onDismissed()
    }

    override fun adClicked(ad: AppLovinAd) {
        XMediatorLogger.debug(Category.appLovin) { "$tag clicked ad: $ad" }
        showListener()?.onClicked()
    }

    override fun userRewardVerified(ad: AppLovinAd, response: Map<String, String>) {
        XMediatorLogger.debug(Category.appLovin) { "$tag userRewardVerified $response" }
        // The response map is only logged; the reward listener just learns that a reward was
        // earned.
        rewardListener()?.onEarnReward()
    }

    // Over-quota, rejected and failed validation only log a warning: no reward is granted and the
    // show listener is not told.
    override fun userOverQuota(ad: AppLovinAd, response: Map<String, String>) {
        XMediatorLogger.warning(Category.appLovin) { "$tag userOverQuota $response" }
    }

    override fun userRewardRejected(ad: AppLovinAd, response: Map<String, String>) {
        XMediatorLogger.warning(Category.appLovin) { "$tag userRewardRejected $response" }
    }

    override fun validationRequestFailed(ad: AppLovinAd, errorCode: Int) {
        XMediatorLogger.warning(Category.appLovin) { "$tag validationRequestFailed errorCode: $errorCode" }
    }
}

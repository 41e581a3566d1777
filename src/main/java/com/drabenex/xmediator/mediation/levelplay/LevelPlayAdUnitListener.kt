/*
 * Adapts LevelPlay's per-ad-unit callbacks to one adapter's mediation listeners. The listeners are
 * passed as functions and read on every event, so an adapter can set or replace them after
 * creating this object and still receive the events.
 */
package com.drabenex.xmediator.mediation.levelplay

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdListener

/** Forwards one LevelPlay ad unit's events to its adapter's current listeners. */
internal class LevelPlayAdUnitListener(
    private val loadListener: () -> LoadableListener?,
    private val showListener: () -> AdapterShowListener?,
    private val rewardListener: () -> RewardListener? = { null },
) : LevelPlayAdListener {
    // The ad network that filled the ad is reported as the sub-network.
    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        loadListener()?.onLoaded(AdapterLoadInfo(subNetwork = adInfo.adNetwork))
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        // Load failures are the only events logged before forwarding.
        XMediatorLogger.debug(Category.levelPlay) { "onAdLoadFailed: $error" }
        loadListener()?.onFailedToLoad(AdapterLoadError.RequestFailed(error.errorCode, reason = error.errorMessage))
    }

    // A display counts as both shown and the network's impression, reported in that order.
    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        showListener()?.onShowed()
        showListener()?.onNetworkImpression()
    }

    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo?) {
        // The optional adInfo is not used; only the error's code and message are forwarded.
        showListener()?.onFailedToShow(AdapterShowError.ShowFailed(error.errorCode, error.errorMessage))
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        showListener()?.onClicked()
    }

    override fun onAdClosed(adInfo: LevelPlayAdInfo) {
        showListener()?.onDismissed()
    }

    override fun onAdRewarded(adInfo: LevelPlayAdInfo) {
        // With no reward function passed, the default returns null and rewards are dropped.
        rewardListener()?.onEarnReward()
    }
}

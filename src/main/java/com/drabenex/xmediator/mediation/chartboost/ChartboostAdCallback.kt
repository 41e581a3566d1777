/*
 * Maps Chartboost's rewarded callback interface onto the mediation listeners; banners,
 * interstitials and rewarded ads all use it. The listeners are read through functions at each
 * event, so cleared listeners drop events. Load and show failures carry Chartboost's code and
 * message. Shown, impression, click and dismissal each map to one listener call, and rewards reach
 * the reward listener only when one was supplied.
 */
package com.drabenex.xmediator.mediation.chartboost

import com.chartboost.sdk.callbacks.RewardedCallback
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.chartboost.utils.chartboost

/** Forwards one Chartboost ad's events to the adapter's current listeners. */
internal class ChartboostAdCallback(
    private val loadListener: () -> LoadableListener?,
    private val showListener: () -> AdapterShowListener?,
    private val rewardListener: () -> RewardListener? = { null },
) : RewardedCallback {
    override fun onAdLoaded(location: String) {
        XMediatorLogger.debug(Category.chartboost) { "onAdLoaded $location" }
        loadListener()?.onLoaded(AdapterLoadInfo())
    }

    override fun onAdFailedToLoad(location: String, code: Int, message: String?) {
        XMediatorLogger.debug(Category.chartboost) { "onAdFailedToLoad $location: $code $message" }
        // The code travels in RequestFailed, and a null message passes as a null reason.
        loadListener()?.onFailedToLoad(AdapterLoadError.RequestFailed(code, reason = message))
    }

    override fun onAdShown(location: String) {
        // Being shown is reported apart from the impression, which Chartboost sends separately in
        // onImpressionRecorded.
        showListener()?.onShowed()
    }

    override fun onAdFailedToShow(location: String, code: Int, message: String?) {
        XMediatorLogger.debug(Category.chartboost) { "onAdFailedToShow $location: $code $message" }
        showListener()?.onFailedToShow(AdapterShowError.ShowFailed(code, message))
    }

    override fun onImpressionRecorded(location: String) {
        showListener()?.onNetworkImpression()
    }

    override fun onAdClicked(location: String) {
        showListener()?.onClicked()
    }

    override fun onAdDismiss(location: String) {
        showListener()?.onDismissed()
    }

    override fun onRewardEarned(location: String, reward: Int) {
        // The reward amount is dropped; only the fact that a reward was earned is reported.
        rewardListener()?.onEarnReward()
    }
}

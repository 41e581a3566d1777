/*
 * Serves a rewarded ad from the single automatic rewarded video that LevelPlayInitializer.rewarded
 * shares among adapters. onLoad() registers this adapter with that shared handler, which then
 * calls the callback methods below, and the first onAdReady marks the adapter loaded and reports
 * the load. Each registered adapter is handed the video's events, so the showing flag keeps show
 * events for the adapter that called onShowed. onAdClosed resets both flags, and onDestroy()
 * unregisters the adapter.
 */
package com.drabenex.xmediator.mediation.levelplay.rewarded

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.levelplay.LevelPlayInitializer
import com.drabenex.xmediator.mediation.levelplay.LevelPlayLoadParams
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement

/**
 * Rewarded ad of LevelPlay's automatic rewarded video: loaded once the video is available; only the
 * adapter that shows it takes the show's events.
 */
internal class LevelPlayRewardedAdapter(
    private val loadParams: LevelPlayLoadParams,
    private val rewarded: LevelPlayRewarded = LevelPlayInitializer.rewarded,
) : RewardedAdapter(), LevelPlayRewardedListenerCallbacks {
    private var loaded = false
    private var showing = false

    /**
     * Two conditions must hold: this adapter's loaded flag and the shared video's own readiness.
     * They can differ, because loaded stays true until this adapter's own close.
     */
    override fun isReady(): Boolean = loaded && rewarded.isReady

    override fun onLoad() = rewarded.add(this, loadParams)

    override fun onShowed(activity: Activity) {
        showing = true
        // showing is set before the show call, so any open or failure event that arrives during
        // the call is already taken by this adapter. A null placementName is passed on as it is.
        IronSource.showRewardedVideo(loadParams.placementName)
    }

    override fun onDestroy() = rewarded.remove(this)

    override fun onAdReady(adInfo: AdInfo?) {
        // The load is reported only once. Later ready events are ignored until a close by this
        // adapter resets loaded.
        if (!loaded) {
            loaded = true
            loadListener?.onLoaded(AdapterLoadInfo(subNetwork = adInfo?.adNetwork))
        }
    }

    override fun onAdOpened(adInfo: AdInfo?) {
        if (showing) showListener?.onShowed()
    }

    override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
        if (showing) showListener?.onFailedToShow(AdapterShowError.ShowFailed(error?.errorCode, error?.errorMessage))
    }

    override fun onAdImpression(impressionData: ImpressionData) {
        if (showing) showListener?.onNetworkImpression()
    }

    override fun onAdClicked(placement: Placement, adInfo: AdInfo?) {
        if (showing) showListener?.onClicked()
    }

    override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) {
        if (showing) rewardListener?.onEarnReward()
    }

    override fun onAdClosed(adInfo: AdInfo?) {
        // Only the showing adapter resets here. Clearing loaded keeps isReady() false until this
        // adapter gets another onAdReady.
        if (showing) {
            showing = false
            loaded = false
            showListener?.onDismissed()
        }
    }
}

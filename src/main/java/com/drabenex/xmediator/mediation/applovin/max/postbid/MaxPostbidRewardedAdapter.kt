/*
 * Adapts a MaxRewarded to the RewardedAdapter contract for postbid use. Loading, both show paths,
 * readiness and teardown are forwarded to the wrapped rewarded object. Show and reward listeners
 * are delegated properties backed by that object. A successful load becomes an AdapterLoadInfo
 * carrying creative id, network name and the reported eCPM. A load error is passed straight to
 * loadListener.
 */
package com.drabenex.xmediator.mediation.applovin.max.postbid

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.adapters.ShowableFromAdSpace
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.applovin.max.MaxRewarded
import com.drabenex.xmediator.mediation.applovin.max.ecpm

internal class MaxPostbidRewardedAdapter(
    private val rewarded: MaxRewarded,
) : RewardedAdapter(),
    ShowableFromAdSpace {

    override var showListener: AdapterShowListener? by rewarded::showListener
    /**
     * Reward events reach whichever listener is stored on the rewarded object, because this
     * property reads and writes it directly.
     */
    override var rewardListener: RewardListener? by rewarded::rewardListener

    override fun onLoad() {
        rewarded.loadAd(object : MaxRewarded.Listener {
            override fun onLoadSuccess(ad: MaxAd) {
                // The eCPM goes under the extras key reported_ecpm, the same key the other postbid
                // adapters use.
                loadListener?.onLoaded(
                    AdapterLoadInfo(
                        creativeId = ad.creativeId,
                        subNetwork = ad.networkName,
                        extras = mapOf("reported_ecpm" to ad.ecpm)
                    )
                )
            }

            override fun onLoadError(error: AdapterLoadError) {
                loadListener?.onFailedToLoad(error)
            }
        })
    }

    override fun onShowed(activity: Activity) {
        rewarded.show(activity)
    }

    /**
     * This show path takes an ad space and calls rewarded.onShowed instead of show.
     */
    override fun onShowed(activity: Activity, adSpace: String) {
        rewarded.onShowed(activity, adSpace)
    }

    override fun onDestroy() {
        rewarded.destroy()
    }

    /**
     * Readiness comes only from the wrapped rewarded object. This adapter tracks no load state of
     * its own.
     */
    override fun isReady(): Boolean = rewarded.isReady()
}

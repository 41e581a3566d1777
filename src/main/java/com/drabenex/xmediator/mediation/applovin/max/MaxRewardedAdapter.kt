/*
 * Adapts an already created MaxRewarded, taken from params, to the RewardedAdapter contract.
 * Loading, showing, destroying and readiness are delegated to it. The show and reward listener
 * properties read and write its fields directly, so MAX callbacks reach whichever listeners this
 * adapter is given.
 */
package com.drabenex.xmediator.mediation.applovin.max

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter

internal class MaxRewardedAdapter(
    params: RewardedParams
) : RewardedAdapter() {
    private val rewarded = params.rewarded

    /**
     * Sends no ad request; it reports success only if the wrapped ad is already ready, and
     * otherwise reports an Unexpected load error.
     */
    override fun onLoad() {
        if (isReady()) {
            loadListener?.onLoaded(rewarded.getLoadInfo())
        } else {
            loadListener?.onFailedToLoad(AdapterLoadError.Unexpected)
        }
    }

    override fun onShowed(activity: Activity) {
        rewarded.maxRewarded.show(activity)
    }

    override fun onDestroy() {
        rewarded.maxRewarded.destroy()
    }

    override fun isReady(): Boolean = rewarded.maxRewarded.isReady()

    override var showListener: AdapterShowListener?
        set(value) {
            rewarded.maxRewarded.showListener = value
        }
        get() = rewarded.maxRewarded.showListener

    override var rewardListener: RewardListener?
        set(value) {
            rewarded.maxRewarded.rewardListener = value
        }
        get() = rewarded.maxRewarded.rewardListener
}

/*
 * Relays rewarded-ad SDK callbacks to a UnityRewardedAdsListener by submitting each forward call
 * to the injected executor instead of running it on the calling thread. Alongside the shared
 * callback set, it forwards onEarnedReward, which carries only the placement id. Payload types
 * become DTOs when the executor runs the task, not when the SDK calls in.
 */
package com.weldedor.android.xmediator.unityproxy.fullscreen

import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.toDto
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.RewardedAds
import java.util.concurrent.Executor

/**
 * Rewarded counterpart of the interstitial adapter; same DTO conversion and executor hand-off for
 * all callbacks.
 */
internal class RewardedAdsBackgroundListener(
    private val rewardedListener: UnityRewardedAdsListener,
    private val backgroundThreadExecutor: Executor,
) : RewardedAds.Listener {

    override fun onClicked(placementId: String) {
        runOnBackgroundThread { rewardedListener.onClicked(placementId) }
    }

    override fun onShowed(placementId: String) {
        runOnBackgroundThread { rewardedListener.onShowed(placementId) }
    }

    override fun onImpression(placementId: String, impressionData: ImpressionData) {
        runOnBackgroundThread {
            rewardedListener.onImpression(placementId, ImpressionDataDto.from(impressionData))
        }
    }

    /**
     * Submitted as its own task, so relative to onDismissed the listener sees it in whatever order
     * the executor runs the two.
     */
    override fun onEarnedReward(placementId: String) {
        runOnBackgroundThread { rewardedListener.onEarnedReward(placementId) }
    }

    override fun onLoaded(placementId: String, loadResult: LoadResult) {
        runOnBackgroundThread { rewardedListener.onLoaded(placementId, LoadResultDto.from(loadResult)) }
    }

    override fun onFailedToShow(placementId: String, showError: ShowError) {
        runOnBackgroundThread { rewardedListener.onFailedToShow(placementId, showError.toDto()) }
    }

    override fun onDismissed(placementId: String) {
        runOnBackgroundThread { rewardedListener.onDismissed(placementId) }
    }

    /**
     * Executor.execute may throw RejectedExecutionException if the task is refused; that exception
     * reaches the SDK caller, not the listener.
     */
    private fun runOnBackgroundThread(block: () -> Unit) = backgroundThreadExecutor.execute(block)

}

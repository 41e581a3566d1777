package com.weldedor.android.xmediator.unityproxy.fullscreen

/**
 * Implemented by the Unity game to receive the events of all rewarded placements.
 */
interface UnityRewardedAdsListener : UnityFullScreenListener {
    /**
     * Called in addition to the full-screen callbacks this interface inherits.
     */
    fun onEarnedReward(placementId: String)
}

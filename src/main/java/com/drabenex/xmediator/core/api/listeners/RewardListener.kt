package com.drabenex.xmediator.core.api.listeners

/**
 * Reward event of a rewarded ad.
 */
interface RewardListener {
    /**
     * Empty by default, so implementers override it only if they grant rewards.
     */
    fun onEarnedReward() {}
}

/*
 * Callback an adapter invokes when the user earns the reward.
 */
package com.drabenex.xmediator.core.domain.rewarded

interface RewardListener {
    fun onEarnReward()
}

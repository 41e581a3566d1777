package com.weldedor.android.xmediator.core.internal

/**
 * Log text for the adapter's reward.
 */
internal object RewardEarnedMessage : () -> String {
    /**
     * An object, so one instance serves every reward log line.
     */
    override fun invoke() = "Received rewardListener#onEarnReward"
}

/*
 * Adds the reward event for rewarded listeners only, dispatched through the notifier's executor
 * like the other events.
 */
@file:JvmName("FullscreenEventNotifierKt")

package com.weldedor.android.xmediator.core.fullscreen

import com.weldedor.android.xmediator.core.api.RewardedAds

fun FullscreenEventNotifier<RewardedAds.Listener>.onEarnedReward(placementId: String) {
    runOnMainThread {
        listeners.forEach { listener ->
            listener.onEarnedReward(placementId)
        }
    }
}

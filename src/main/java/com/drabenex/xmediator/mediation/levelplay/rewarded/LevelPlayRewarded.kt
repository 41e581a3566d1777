package com.drabenex.xmediator.mediation.levelplay.rewarded

import com.drabenex.xmediator.mediation.levelplay.LevelPlayLoadParams

/** The automatic rewarded video, shared by every LevelPlay rewarded adapter. */
internal interface LevelPlayRewarded {
    val isReady: Boolean

    fun register()

    /**
     * Subscribes an adapter to the shared video's events, with its load params.
     */
    fun add(listener: LevelPlayRewardedListenerCallbacks, loadParams: LevelPlayLoadParams)

    fun remove(listener: LevelPlayRewardedListenerCallbacks)
}

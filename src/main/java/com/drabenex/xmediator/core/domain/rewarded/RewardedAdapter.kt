package com.drabenex.xmediator.core.domain.rewarded

import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.adapters.Rewardable

/** A fullscreen adapter that also reports the earned reward. */
abstract class RewardedAdapter : InterstitialAdapter(), Rewardable {
    /**
     * It is null until set, so reward callbacks have to check it first.
     */
    override var rewardListener: RewardListener? = null
}

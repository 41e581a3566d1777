/*
 * Declares the rewarded-ad events the Unity game receives; unlike the interstitial listener, its
 * payloads are the core entities themselves, not DTOs.
 */
package com.drabenex.android.xmediator.unityproxy.rewarded

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError

/**
 * Implemented by the Unity game to receive one rewarded ad's events.
 */
interface UnityRewardedListener {
    fun onPrebiddingFinished(result: PrebiddingResults)
    fun onLoaded(loadResult: LoadResult)
    fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?)
    fun onFailedToShow(showError: ShowError)
    fun onShowed()
    fun onImpression(impressionData: ImpressionData)
    fun onClicked()
    fun onDismissed()
    /**
     * Has no counterpart in the interstitial listener; among the core listeners it matches
     * RewardListener.
     */
    fun onEarnedReward()
}

/*
 * Declares the seven events of the automatic rewarded video that an adapter receives. The event
 * objects come from the IronSource SDK, and most are nullable; the impression data and the clicked
 * placement are not.
 */
package com.drabenex.xmediator.mediation.levelplay.rewarded

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement

/** The automatic rewarded video's events, as its handler hands them to each adapter. */
internal interface LevelPlayRewardedListenerCallbacks {
    fun onAdReady(adInfo: AdInfo?)
    fun onAdOpened(adInfo: AdInfo?)
    fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?)
    fun onAdImpression(impressionData: ImpressionData)
    fun onAdClicked(placement: Placement, adInfo: AdInfo?)
    fun onAdRewarded(placement: Placement?, adInfo: AdInfo?)
    fun onAdClosed(adInfo: AdInfo?)
}

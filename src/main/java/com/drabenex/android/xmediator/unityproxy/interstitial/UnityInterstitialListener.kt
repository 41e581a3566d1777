/*
 * Declares the interstitial events the Unity game receives; each payload arrives as a DTO built
 * from the core entities rather than as the entities themselves.
 */
package com.drabenex.android.xmediator.unityproxy.interstitial

import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.PlacementDto
import com.drabenex.android.xmediator.unityproxy.dto.PrebiddingResultsDto
import com.drabenex.android.xmediator.unityproxy.dto.ShowErrorDto

/**
 * Implemented by the Unity game to receive one interstitial's events.
 */
interface UnityInterstitialListener {
    fun onPrebiddingFinished(result: PrebiddingResultsDto)
    fun onLoaded(placement: PlacementDto)
    /**
     * placement may be null, mirroring the nullable load result of LoadListener.onFailedToLoad.
     */
    fun onFailedToLoad(loadError: LoadErrorDto, placement: PlacementDto?)
    fun onFailedToShow(showError: ShowErrorDto)
    fun onShowed()
    fun onImpression(impression: ImpressionDto)
    fun onClicked()
    fun onDismissed()
}

package com.weldedor.android.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError

/**
 * The events of a fullscreen ad pool, each with the placement id it concerns.
 */
interface FullscreenListener {
    /**
     * Every method has an empty default, so a listener overrides only the events it needs.
     */
    fun onLoaded(placementId: String, loadResult: LoadResult) {}
    fun onFailedToShow(placementId: String, showError: ShowError) {}
    fun onShowed(placementId: String) {}
    fun onDismissed(placementId: String) {}
    fun onClicked(placementId: String) {}
    fun onImpression(placementId: String, impressionData: ImpressionData) {}
}

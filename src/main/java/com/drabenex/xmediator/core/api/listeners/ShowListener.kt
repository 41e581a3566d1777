/*
 * Declares a fullscreen ad's show callbacks with empty default bodies, so implementers override
 * only the events they need.
 */
package com.drabenex.xmediator.core.api.listeners

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.ShowError

/**
 * Show events of a fullscreen ad.
 */
interface ShowListener {
    fun onShowed() {}

    fun onImpression(impressionData: ImpressionData) {}

    fun onClicked() {}

    fun onDismissed() {}

    fun onFailedToShow(showError: ShowError) {}
}

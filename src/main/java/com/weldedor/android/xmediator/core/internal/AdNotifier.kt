package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo

/**
 * The show events of one loaded fullscreen ad, as its notifier session takes them.
 */
internal interface AdNotifier {
    /**
     * Null when there is no impression info to pass.
     */
    fun onImpression(impressionInfo: AdapterImpressionInfo?)

    fun onImpressionError(showError: ShowError)

    /**
     * A null adSpace means the show named none.
     */
    fun onAdUnitReady(adSpace: String?)

    fun onClick()
}

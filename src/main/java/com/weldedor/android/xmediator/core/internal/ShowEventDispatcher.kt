/*
 * Translates each show event into the matching adapter show listener callback.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener

internal object ShowEventDispatcher {
    fun dispatch(callback: AdapterShowListener, event: ShowEvent) {
        // An impression with info passes the info on; without info, the no-argument overload is
        // called. Closed maps to onDismissed.
        when (event) {
            is ShowEvent.Impression ->
                event.info?.let { callback.onNetworkImpression(it) }
                    ?: callback.onNetworkImpression()

            is ShowEvent.FailedToShow ->
                callback.onFailedToShow(event.adapterShowError)

            ShowEvent.Shown -> callback.onShowed()
            ShowEvent.Clicked -> callback.onClicked()
            ShowEvent.Closed -> callback.onDismissed()
        }
    }
}

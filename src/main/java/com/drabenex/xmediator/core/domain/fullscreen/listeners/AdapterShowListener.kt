/*
 * Receives a network adapter's show events; onNetworkImpression has overloads for an impression
 * reported with or without eCPM and extras.
 */
package com.drabenex.xmediator.core.domain.fullscreen.listeners

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError

interface AdapterShowListener {
    fun onShowed()

    fun onClicked()

    fun onDismissed()

    fun onFailedToShow(adapterShowError: AdapterShowError)

    /** The network's own impression signal, without data. */
    fun onNetworkImpression()

    fun onNetworkImpression(info: AdapterImpressionInfo)
}

package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.getNetworkName

internal class NetworkImpressionMessage(private val callbacks: FullscreenAdController.AdShowCallbacks) : () -> String {
    /**
     * Prefixes the loaded instance's lifecycle id so impression logs can be matched to one load.
     */
    override fun invoke() =
        "(lid:${callbacks.waterfallLoaded.loadedInstance.lifecycleId}) " +
            "Received showListener#onNetworkImpression - Network: ${callbacks.waterfallLoaded.loadedInstance.getNetworkName()}"
}

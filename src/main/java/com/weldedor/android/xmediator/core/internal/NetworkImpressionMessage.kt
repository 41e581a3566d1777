/*
 * Builds a network-impression log line only when invoked. The line shows the load result's
 * lifecycle id and the network name taken from its ad info.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.getNetworkName

internal class NetworkImpressionMessage(private val callbacks: FullscreenAdController.AdShowCallbacks) : () -> String {
    override fun invoke() =
        "(lid:${callbacks.waterfallLoaded.loadResult.lifecycleId}) " +
            "Received showListener#onNetworkImpression - Network: ${callbacks.waterfallLoaded.loadResult.toAdInfo().getNetworkName()}"
}

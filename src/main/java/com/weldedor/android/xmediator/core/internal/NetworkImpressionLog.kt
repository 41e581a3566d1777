/*
 * Lazy impression log message; the network name comes from the waterfall result's id and is
 * formatted by the impression's networkPrefix.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.getNetworkName

internal class NetworkImpressionLog(private val owner: Impression) : () -> String {
    override fun invoke(): String =
        "Network recorded impression. " +
                owner.networkPrefix(
                    getNetworkName(owner.waterfallResultProvider.networkId())
                )
}

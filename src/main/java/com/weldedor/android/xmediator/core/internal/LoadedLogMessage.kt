/*
 * Builds the log line for a loaded fullscreen ad only when invoked, from the ad type, lifecycle id
 * and network name.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.getNetworkName

internal class LoadedLog(
    private val adapter: FullscreenAdController,
    private val instance: LoadedAd,
) : () -> String {
    override fun invoke(): String {
        return "${adapter.adType.longName} (lid:${instance.waterfallLoaded.loadResult.lifecycleId}) Loaded - Network: ${instance.waterfallLoaded.loadResult.toAdInfo().getNetworkName()}"
    }
}

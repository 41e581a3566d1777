/*
 * Builds a lazily evaluated log line for a banner impression from the load lifecycle id, the
 * network name of the loaded result and the banner's ad space.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.getNetworkName
import com.weldedor.android.xmediator.core.banner.BannerAd

internal class BannerImpressionLog(
    private val loadedAd: InternalLoadResult,
    private val bannerAd: BannerAd,
) : () -> String {

    override fun invoke(): String =
        "(lid:${loadedAd.lifecycleId}) Banner Impression - " +
            "Network: ${loadedAd.getNetworkName()} - " +
            "AdSpace: ${bannerAd.banner.adSpace}"
}

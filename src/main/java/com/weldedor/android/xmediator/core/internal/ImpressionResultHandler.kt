package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Level

/**
 * @suppress
 */
internal class ImpressionResultHandler(
    private val target: Impression
) : (BannerEvent) -> Unit {
    override fun invoke(impressionResult: BannerEvent) {
        if (impressionResult is BannerEvent.RefreshedResult) {
            // The waterfall result is taken from provide() here and again for the placement on the
            // next statement, so both reads must agree.
            val info = AdInfoMapper.map(target.waterfallResultProvider.provide())
            val impressionData = ImpressionData.from(
                adInfo = info,
                placementId = target.waterfallResultProvider.provide().placement,
                networkName = target.networkName
            )
            target.adTypeLogger.log(Level.INFO, ImpressionNotifierLog(target, ImpressionResultLog(target, impressionData)))
            target.adNotifier.removeNetwork(target.networkName)
            target.adNotifier.removeImpression(target.impressionInfo)
            // An impression is notified only when ImpressionData.from returns non-null and adState
            // is set.
            impressionData?.let { target.adState?.notifyImpression(it) }
        } else if (impressionResult is BannerEvent.BannerEventTypes) {
            target.adTypeLogger.log(Level.WARN, ImpressionNotifierLog(target, ImpressionErrorLog(target, impressionResult)))
            // The warning is always logged, but the network is removed and a show error is raised
            // only while the toggle is enabled.
            if (XMediatorToggles.bannerImpressionErrorEnabled) {
                target.adNotifier.removeNetwork(target.networkName)
                target.adNotifier.notifyShowError(ShowError.ShowFailed(impressionResult.adapterCode))
            }
        }
    }
}

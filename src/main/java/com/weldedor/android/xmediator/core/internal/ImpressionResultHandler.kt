/*
 * Turns a banner event into callbacks on the given AdRequestController. A refreshed result builds
 * impression data from the waterfall load result, logs it, then notifies ready, the impression and
 * the impression delegate. An error-type event logs a warning and, only when a toggle is on,
 * notifies ready and an impression error. Any other event is ignored.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Level

/**
 * @suppress
 */
internal class ImpressionResultHandler(
    private val target: AdRequestController
) : (BannerEvent) -> Unit {
    override fun invoke(impressionResult: BannerEvent) {
        if (impressionResult is BannerEvent.RefreshedResult) {
            // The load result is read here and again for the placement on the next statement, so
            // both reads must agree.
            val info = target.waterfallResultProvider.loadResult.toAdInfo()
            val impressionData = ImpressionData.from(
                loadResult = info,
                placementId = target.waterfallResultProvider.loadResult.placementId,
                adSpace = target.adSpace
            )
            target.adTypeLogger.log(Level.INFO, ImpressionNotifierLog(target, ImpressionResultLog(target, impressionData)))
            // Ready is notified before the impression, so listeners see the ad unit as ready
            // first.
            target.adNotifier.onAdUnitReady(target.adSpace)
            target.adNotifier.onImpression(target.impressionInfo)
            // An impression is notified only when ImpressionData.from returns non-null and
            // impressionDelegate is set.
            impressionData?.let { target.impressionDelegate?.notifyImpression(it) }
        } else if (impressionResult is BannerEvent.BannerEventTypes) {
            target.adTypeLogger.log(Level.WARN, ImpressionNotifierLog(target, ImpressionErrorMessage(target, impressionResult)))
            // With the toggle off, errors are only logged and no listener callback fires.
            if (XMediatorToggles.bannerImpressionErrorEnabled) {
                target.adNotifier.onAdUnitReady(target.adSpace)
                target.adNotifier.onImpressionError(ShowError.ShowFailed(impressionResult.adapterCode))
            }
        }
    }
}

package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ViewabilityTimeoutBlock(
    private val config: ViewabilityConfiguration,
    private val controller: BannerImpressionTracker
) {
    /**
     * Waits one interval before the first check, then checks once per interval until the scope is
     * no longer active.
     */
    suspend operator fun CoroutineScope.invoke() {
        // A scope that is already cancelled returns before any delay.
        if (this.isActive.not()) return
        delay(config.interval)
        do {
            with(controller) {
                // Visibility is only evaluated while isTracking is false.
                if (isTracking.get().not()) {
                    val newState = visibilityCallbackState?.visibleState(viewabilityState!!.minVisibleArea)
                    // A changed state restarts counting with a new range, and None clears it so
                    // nothing fires.
                    if (newState != null && newState != adapterState) {
                        adapterState = newState
                        isActive = false
                        impressionData = when (newState) {
                            BannerState.ForegroundState -> TimeRange(viewabilityState!!.viewErrorThreshold, viewabilityState!!.interval)
                            BannerState.BackgroundState -> TimeRange(viewabilityState!!.time, viewabilityState!!.interval)
                            BannerState.None -> null
                        }
                    }
                    val range = impressionData
                    if (range != null) {
                        // Each tick adds end to the counter. With start 1000 and end 250, the
                        // impression fires on the fourth tick.
                        range.counter += range.end
                    }
                    if (range != null && range.counter >= range.start) {
                        XMediatorLogger.debug(Category.banner, ImpressionTrackingLogger(adapter = this, BannerLogEntry.Impression))
                        // Visibility is read again at firing time. Only BackgroundState reports
                        // RefreshedResult, and any other state reports Obstructed.
                        onImpression?.invoke(
                            when (visibilityCallbackState?.visibleState(viewabilityState!!.minVisibleArea)) {
                                BannerState.BackgroundState -> BannerEvent.RefreshedResult
                                else -> {
                                    XMediatorLogger.debug(Category.banner, ObstructionLog(adapter = this))
                                    BannerEvent.SkipReason.Obstructed
                                }
                            }
                        )
                        // The counter resets and both jobs are cancelled, but the loop keeps
                        // running until the scope ends.
                        impressionData?.counter = 0L
                        trackingJob?.cancel()
                        trackingJob = null
                        visibilityJob?.cancel()
                        visibilityJob = null
                    }
                }
            }
            if (this.isActive.not()) break
            delay(config.interval)
        } while (true)
    }
}

/*
 * Polls a banner's visibility once per configured interval and drives the impression tracker's
 * shared state. It records each change of visible state and picks a timer for that state. It adds
 * time on each pass, and when the timer fills it reports the result on the main thread. It then
 * cancels both the tracking and timeout jobs.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class ViewabilityTimeoutBlock(
    private val config: ViewabilityConfiguration,
    private val controller: BannerImpressionTracker
) {
    /**
     * Runs as a scope extension until the scope is cancelled; the loop exits only through the
     * isActive check or when delay throws on cancellation.
     */
    suspend operator fun CoroutineScope.invoke() {
        // Returns at once if already cancelled, so no interval is waited.
        if (this.isActive.not()) return
        // The first visibility check happens one full interval after start.
        delay(config.interval)
        do {
            with(controller) {
                // While isTracking is set, a pass changes nothing and just waits for the next
                // interval.
                if (isTracking.get().not()) {
                    val newState = viewable?.visibleState(config!!.minVisibleArea)
                    // A timer is picked only when the state actually changes; a null or unchanged
                    // state keeps the current timer and its count.
                    if (newState != null && newState != adapterState) {
                        adapterState = newState
                        isPending = false
                        viewTimer = when (newState) {
                            BannerState.ForegroundState -> TimeRange(config!!.viewErrorThreshold, config!!.interval)
                            BannerState.BackgroundState -> TimeRange(config!!.time, config!!.interval)
                            // None and UNKNOWN clear the timer, so nothing counts until a
                            // foreground or background state is seen.
                            BannerState.None, BannerState.UNKNOWN -> null
                        }
                    }
                    val range = viewTimer
                    if (range != null) {
                        // Each pass adds end to the counter: with start 3000, end 1000 and counter
                        // 0, the passes reach 1000, 2000 and 3000 and fire on the third.
                        range.counter += range.end
                    }
                    if (range != null && range.counter >= range.start) {
                        XMediatorLogger.debug(Category.banner, ImpressionTrackingLogger(this, ImpressionCallbackMessage))
                        // Visibility is read again at firing time. Only BackgroundState reports
                        // RefreshedResult, and any other state reports Obstructed.
                        // The result (and the host's listener) runs on the main thread.
                        withContext(coroutineDispatchers.main) {
                            callback?.invoke(
                                when (viewable?.visibleState(config!!.minVisibleArea)) {
                                    BannerState.BackgroundState -> BannerEvent.RefreshedResult
                                    else -> {
                                        XMediatorLogger.debug(Category.banner, ObstructionLog(this@with))
                                        BannerEvent.SkipReason.Obstructed
                                    }
                                }
                            )
                        }
                        // The counter resets and both jobs are cancelled; this loop runs in
                        // timeoutJob, so it ends here.
                        viewTimer?.counter = 0L
                        trackingJob?.cancel()
                        trackingJob = null
                        timeoutJob?.cancel()
                        timeoutJob = null
                    }
                }
            }
            // After the jobs are cancelled above, this check stops the loop before another delay.
            if (this.isActive.not()) break
            delay(config.interval)
        } while (true)
    }
}

/*
 * Polls a BannerViewabilityTracker's visibility once per config interval until the scope stops
 * being active, and only waits while the tracker's started flag is set. When the visibility state
 * changes, a TimeRange timer is chosen for the new state, and each pass adds the interval to its
 * counter. Once the counter reaches the timer's start, the callback receives a refresh or
 * obstruction event, the counter resets, and the tracker's impression and visibility jobs are
 * cancelled. All state lives on the tracker and is read and written in place.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class RefreshLoop(
    private val refresher: BannerViewabilityTracker
) {

    suspend fun run(scope: CoroutineScope) {
        if (!scope.isActive) return
        delay(refresher.config.interval)
        while (true) {
            // While started is set, the loop only waits and skips all state and timer updates.
            if (refresher.started.get()) {
                if (!scope.isActive) return
                delay(refresher.config.interval)
                continue
            }

            val currentState = refresher.viewable.visibleState(refresher.config.minVisibleArea)

            // A state change clears isPending and replaces the timer, so any progress toward the
            // old threshold is dropped.
            if (currentState != refresher.state) {
                refresher.state = currentState
                refresher.isPending = false

                refresher.viewTimer = when (refresher.state) {
                    BannerState.ForegroundState -> TimeRange(
                        refresher.config.viewErrorThreshold,
                        refresher.config.interval
                    )

                    BannerState.BackgroundState -> TimeRange(
                        refresher.config.time,
                        refresher.config.interval
                    )

                    // These states get no timer, so nothing counts up and no event fires until the
                    // state changes again.
                    BannerState.None, BannerState.UNKNOWN -> null
                }
            }

            // The end field holds the interval, so the counter grows by one interval per pass;
            // with a start of 1000 and an interval of 250, the event fires on the fourth pass.
            refresher.viewTimer?.let { it.counter += it.end }

            if (refresher.viewTimer?.let { it.counter >= it.start } == true) {
                XMediatorLogger.debug(Category.banner, BannerLogMessage(refresher, ImpressionCallbackMessage))
                refresher.callback?.let { callback ->
                    val event = if (refresher.viewable.visibleState(refresher.config.minVisibleArea) == BannerState.BackgroundState) {
                        BannerEvent.RefreshedResult
                    } else {
                        XMediatorLogger.debug(Category.banner, ObstructionMessage(refresher))
                        BannerEvent.SkipReason.Obstructed
                    }

                    callback(event)
                }

                // The counter resets even when callback is null, and the timer is kept, so
                // counting starts over in the same state.
                refresher.viewTimer?.counter = 0L
                refresher.impressionJob?.cancel()
                refresher.impressionJob = null
                refresher.visibilityJob?.cancel()
                refresher.visibilityJob = null
            }
            // Each wait is preceded by an isActive check, so an inactive scope ends the loop
            // without another delay.
            if (!scope.isActive) return
            delay(refresher.config.interval)
        }
    }
}

/*
 * Follows the banner tracker's app-visibility flow. On each state it logs the change and updates
 * the tracker's tracking flag and view timer.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

internal class TrackingJobBlock(private val bannerController: BannerImpressionTracker) {
    suspend fun track() {
        // collect suspends until the flow completes or the caller's coroutine is cancelled, so
        // track runs as long as that job does.
        bannerController.appVisibilityState
            .state
            .onEach { state ->
                when (state) {
                    AppVisibility.Background -> {
                        XMediatorLogger.debug(Category.banner, ImpressionTrackingLogger(bannerController, PauseLog))
                        // Background sets the flag to true and resets the timer counter to zero.
                        bannerController.isTracking.set(true)
                        // Skipped when viewTimer is null.
                        bannerController.viewTimer?.counter = 0L
                    }

                    AppVisibility.Foreground -> {
                        XMediatorLogger.debug(Category.banner, ImpressionTrackingLogger(bannerController, ResumeMessage))
                        // Foreground only clears the flag and leaves the timer counter unchanged.
                        bannerController.isTracking.set(false)
                    }
                }
            }.collect()
    }
}

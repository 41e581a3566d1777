package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

internal class TrackingJobBlock(private val bannerController: BannerImpressionTracker) {
    /**
     * Suspends until the flow completes, so run it in a coroutine that is cancelled when tracking
     * ends.
     */
    suspend fun track() {
        bannerController.appVisibilityState
            .flow
            .onEach { state ->
                when (state) {
                    // Pausing sets isTracking and resets the impression counter; resume clears the
                    // flag.
                    ResumeState.PAUSE -> {
                        XMediatorLogger.debug(Category.banner, BannerLogMessage(bannerController, PauseLog))
                        bannerController.isTracking.set(true)
                        // Skipped when impressionData is null.
                        bannerController.impressionData?.counter = 0L
                    }

                    ResumeState.RESUME -> {
                        XMediatorLogger.debug(Category.banner, BannerLogMessage(bannerController, ResumeMessage))
                        bannerController.isTracking.set(false)
                    }
                }
            }.collect()
    }
}

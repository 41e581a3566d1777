/*
 * Keeps a banner's started flag and view timer in step with app visibility by collecting the
 * banner's visibility state flow. Each Foreground or Background value is logged, then started is
 * set, and Background also zeroes the view counter.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

internal class VisibilityLoop(private val banner: BannerViewabilityTracker) {
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled, so callers should
     * launch it in its own coroutine.
     */
    suspend fun run() {
        banner.appVisibilityState.state.onEach {
            when (it) {
                AppVisibility.Foreground -> {
                    XMediatorLogger.debug(Category.banner, BannerLogMessage(banner, ResumeMessage))
                    banner.started.set(false)
                }
                AppVisibility.Background -> {
                    XMediatorLogger.debug(Category.banner, BannerLogMessage(banner, PauseLog))
                    banner.started.set(true)
                    // Going to the background restarts the view count from zero. Nothing is reset
                    // when viewTimer is null.
                    banner.viewTimer?.counter = 0L
                }
            }
        }.collect()
    }
}

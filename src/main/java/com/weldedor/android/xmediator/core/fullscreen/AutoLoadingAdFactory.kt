/*
 * Assembles one AutoLoadingFullscreen per placement. Each ad gets its own coroutine scope on the
 * main dispatcher, a fresh retry controller and a backoff retry built from the shared autoload
 * retry config. The wrapper factory and eCPM service are passed through unchanged, so every
 * created ad shares them.
 */
package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.utils.short
import com.weldedor.android.xmediator.core.domain.context.NotifiedEcpmService
import com.weldedor.android.xmediator.core.internal.AdConfigRepository
import com.weldedor.android.xmediator.core.internal.AutoloadRetryController
import com.weldedor.android.xmediator.core.internal.BackoffRetry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.UUID

class AutoLoadingAdFactory<T>(
    private val fullscreenWrapperFactory: FullscreenWrapperFactory<T>,
    private val notifiedEcpmService: NotifiedEcpmService,
) {
    fun create(
        placementId: String
    ): AutoLoadingFullscreen<T> {
        // SupervisorJob keeps one failing child coroutine from cancelling the rest of this ad's
        // scope.
        val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        val autoloadConfig = AdConfigRepository.autoloadRetryConfig
        // A new random id on each call, so two ads for the same placement still get distinct ids.
        val workUnitId = UUID.randomUUID().short()
        val visibilityState = AppVisibilityState()
        val controller = AutoloadRetryController(
            coroutineScope,
            200L,
            workUnitId,
            visibilityState
        )
        val backoffRetry = BackoffRetry(autoloadConfig, controller)
        return AutoLoadingFullscreen(
            fullscreenWrapperFactory = fullscreenWrapperFactory,
            placementId = placementId,
            retry = backoffRetry,
            notifiedEcpmService = notifiedEcpmService
        )
    }
}

/*
 * Builds refresh timers that should tick only while the ad is visible. It does this by merging the
 * app-wide visibility state with the caller's per-view visibility flow into one Boolean flow for
 * RefreshTimer.
 */
package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.weldedor.android.xmediator.core.internal.AppVisibility
import com.weldedor.android.xmediator.core.internal.RefreshTimer
import com.weldedor.android.xmediator.core.internal.ViewVisibility
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlin.coroutines.CoroutineContext

internal class DefaultRefreshTimerFactory(
    private val appVisibilityState: AppVisibilityState = AppVisibilityState(),
) : RefreshTimerFactory {

    override fun create(
        coroutineContext: CoroutineContext,
        taskName: String,
        uuid: String,
        viewVisibilityStateFlow: StateFlow<ViewVisibility>
    ): RefreshTimer {
        // combine re-evaluates whenever either flow emits. The result is true only for Foreground
        // plus Shown, so a Shown view in a backgrounded app yields false.
        val isVisibleFlow = appVisibilityState.state.combine(viewVisibilityStateFlow) { appVisibility, viewVisibility ->
            appVisibility == AppVisibility.Foreground && viewVisibility == ViewVisibility.Shown
        }

        // refreshInterval is always 200 here, whatever the caller passes.
        return RefreshTimer(
            coroutineContext = coroutineContext,
            taskName = taskName,
            uuid = uuid,
            refreshInterval = 200,
            isVisible = isVisibleFlow,
        )
    }
}

/*
 * Lets Banner build its refresh timer through a factory other than DefaultRefreshTimerFactory.
 */
package com.drabenex.xmediator.core.api

import com.weldedor.android.xmediator.core.internal.RefreshTimer
import com.weldedor.android.xmediator.core.internal.ViewVisibility
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext

/**
 * Builds the timer that refreshes a banner.
 */
internal interface RefreshTimerFactory {
    /**
     * Banner passes its default dispatcher, the name "Banner refresh", its uuid and its viewable's
     * beingShownFlow.
     */
    fun create(
        coroutineContext: CoroutineContext,
        taskName: String,
        uuid: String,
        viewVisibilityStateFlow: StateFlow<ViewVisibility>,
    ): RefreshTimer
}

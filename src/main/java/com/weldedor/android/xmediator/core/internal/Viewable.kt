package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.flow.StateFlow

/**
 * A banner view whose viewability is tracked.
 */
internal interface Viewable {
    /**
     * A StateFlow, so a new collector gets the current visibility at once.
     */
    val beingShownFlow: StateFlow<ViewVisibility>

    fun visibleState(minVisibleArea: Int): BannerState
}

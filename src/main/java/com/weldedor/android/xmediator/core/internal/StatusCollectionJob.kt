package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.flow.map

internal class StatusCollectionJob(private val owner: AnrWatchdog) {
    /**
     * Suspends while the visibility flow emits, sending each state to one new collector: polling is
     * active in the foreground and suspended in the background.
     */
    suspend fun collectStatus() {
        owner.appVisibilityState.state
            .map { if (it == AppVisibility.Foreground) PollingState.Active else PollingState.Suspended }
            .collect(PollingStateCollector(owner))
    }
}

package com.weldedor.android.xmediator.core.internal

internal class StatusCollectionJob(private val owner: AnrWatchdog) {
    /**
     * Suspends while the visibility flow emits, sending each state to one new collector.
     */
    suspend fun collectStatus() {
        owner.appVisibilityProvider.appVisibilityState.collect(PollingStateCollector(owner))
    }
}

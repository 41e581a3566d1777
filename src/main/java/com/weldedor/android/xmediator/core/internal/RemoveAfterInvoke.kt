package com.weldedor.android.xmediator.core.internal

internal class RemoveAfterInvoke(
    private val registry: RetryServiceController,
    private val callback: CountdownTimer,
    private val block: suspend () -> Unit,
) {
    suspend operator fun invoke() {
        // The timer is removed before the block runs, so it is gone even if the block throws.
        registry.timers.remove(callback)
        block()
    }
}

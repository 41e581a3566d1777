package com.weldedor.android.xmediator.core.internal

internal class RefreshCoroutine(
    private val loader: AdFiller,
    private val refreshInterval: Duration2,
) {
    suspend operator fun invoke() {
        val parent = loader.retryService
        val delay = refreshInterval.value
        val action: suspend () -> Unit = { loader.runInFiller { loader.fillPlacements() } }
        val timedOperation = Callback(parent.scope.coroutineContext, 200L)
        // The task is scheduled first and only then registered in the parent's timers, so the
        // registry can track the scheduled request.
        timedOperation.schedule(delay, RemoveAfterInvoke(parent, timedOperation, action))
        parent.timers.add(timedOperation)
    }
}

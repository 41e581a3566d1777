package com.weldedor.android.xmediator.core.internal

internal class RefreshCoroutine(
    private val loader: CacheLoader,
    private val refreshInterval: Duration2,
) {
    suspend operator fun invoke() {
        val parent = loader.registry
        val delay = refreshInterval.value
        val action: suspend () -> Unit = { loader.runInFiller { loader.fillPlacements() } }
        val timedOperation = RestartingRequest(parent.scope.coroutineContext, 200L)
        // The task is scheduled first and only then registered in the parent's requests, so the
        // registry can track the scheduled request.
        timedOperation.schedule(delay, RegistryTask(parent, timedOperation, action))
        parent.requests.add(timedOperation)
    }
}

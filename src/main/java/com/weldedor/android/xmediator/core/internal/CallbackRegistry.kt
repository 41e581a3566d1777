/*
 * Pauses and resumes a shared list of retry timers by following the app's visibility state. When
 * the app goes to the background, each timer is disabled and its job is cancelled. On any other
 * visibility value, each timer is enabled again and rescheduled with its remaining time.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class RetryServiceController(
    appVisibilityState: AppVisibilityState,
    dispatchers: CoroutineDispatchers,
    val timers: MutableList<Callback> = CopyOnWriteArrayList(),
    val logger: ((message: String) -> Unit)? = null
) {

    /**
     * SupervisorJob keeps a failing child from cancelling the scope, so the visibility collector
     * launched in init keeps running.
     */
    internal val scope = CoroutineScope(SupervisorJob() + dispatchers.default)

    init {
        appVisibilityState.state.onEach { visibility ->
            if (visibility == AppVisibility.Background) {
                logger?.invoke("RetryService is paused")

                // app on background => stops the waiting jobs
                timers.forEach {
                    it.enabled = false
                    it.job?.cancel()
                }
            } else {
                logger?.invoke("RetryService is resumed")

                // app on foreground => starts the waiting jobs again
                timers.forEach {
                    it.enabled = true
                    // A timer whose job is still active is left alone, and a timer with no
                    // callback has nothing to rerun, so only idle timers that hold a callback are
                    // rescheduled.
                    val runningJob = it.job?.isActive ?: false
                    if (!runningJob && it.callback != null) {
                        val remainingTime = it.remaining.get()
                        val callback = requireNotNull(it.callback)
                        it.schedule(remainingTime, callback)
                    }
                }
            }
        }.launchIn(scope)
    }
}

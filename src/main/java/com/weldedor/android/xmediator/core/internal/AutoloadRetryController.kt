package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Runs one pending retry after its delay, counted in [intervalMillis] steps and only while the app
 * is in the foreground: in the background the count stops and resumes where it was.
 */
internal class AutoloadRetryController(
    private val scope: CoroutineScope,
    private val intervalMillis: Long,
    val label: String,
    appVisibilityState: AppVisibilityState,
) {
    var isForeground = true
    var job: Job? = null
    var pendingCallback: (() -> Unit)? = null
    val remainingDelayMillis = AtomicLong(0)

    init {
        val observer = AppVisibilityObserver(this)
        appVisibilityState.state.onEach { observer.onVisibilityChanged(it) }.launchIn(scope)
    }

    fun retry(delayMillis: Long, callback: () -> Unit) {
        // A new retry replaces any pending one: the old job is cancelled and its callback
        // overwritten.
        job?.cancel()
        remainingDelayMillis.set(delayMillis)
        pendingCallback = callback
        // In the background nothing is launched; the delay and callback stay stored.
        if (!isForeground) return
        job = scope.launch {
            // Counts down in whole intervals: 2500 ms at 1000 ms steps waits 3000 ms. A delay of
            // zero or less runs the callback at once.
            while (remainingDelayMillis.get() > 0) {
                delay(intervalMillis)
                remainingDelayMillis.addAndGet(-intervalMillis)
            }
            // Cleared before the call, so a retry scheduled by the callback keeps its own
            // callback.
            pendingCallback = null
            callback()
        }
    }
}

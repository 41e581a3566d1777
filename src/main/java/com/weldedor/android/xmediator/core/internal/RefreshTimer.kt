/*
 * Runs an action once after a delay that counts only visible time: each visibility emission
 * restarts the countdown loop, and the remaining time survives those restarts.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Counts a scheduled delay down in refreshInterval steps, only while isVisible says so, then runs
 * the action once.
 */
internal class RefreshTimer(
    private val coroutineContext: CoroutineContext,
    private val taskName: String,
    private val uuid: String,
    private val refreshInterval: Long,
    private val isVisible: Flow<Boolean>,
) {
    /**
     * Holds the running countdown; it is cleared when the countdown fires or is cancelled.
     */
    private var job: Job? = null

    fun schedule(delayMillis: Long, action: () -> Unit) {
        // A new schedule replaces any running countdown, so at most one is pending.
        cancel()
        XMediatorLogger.debug(Category.banner) { "($uuid) $taskName in ${delayMillis}ms of visible time" }
        // Lives outside the collector, so visible time already counted is kept; an interval cut
        // short by hiding is not counted.
        var remaining = delayMillis
        job = CoroutineScope(coroutineContext).launch {
            // collectLatest cancels the running loop on each change, and a hidden emission skips
            // the loop.
            isVisible.collectLatest { visible ->
                while (visible && remaining > 0) {
                    delay(refreshInterval)
                    remaining -= refreshInterval
                }
                // Steps overshoot: 25000ms with a 10000ms interval fires after 30000ms visible; a
                // delay of zero fires on the first emission.
                if (remaining <= 0) {
                    job = null
                    action()
                    // Stops collecting the flow, which would otherwise keep the job alive.
                    this@launch.coroutineContext[Job]?.cancel()
                }
            }
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
    }
}

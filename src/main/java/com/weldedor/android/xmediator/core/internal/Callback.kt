/*
 * Runs a suspend callback once a countdown expires, counting down in fixed interval steps on a
 * coroutine launched in the supplied context. remaining, callback and job hold the state that
 * schedule sets and cancel clears. When enabled is false, schedule stores the time and callback
 * but launches nothing.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext

internal class Callback(
    private val coroutineContext: CoroutineContext,
    private val intervalMillis: Long,
) {
    internal val remaining = AtomicLong(0)
    internal var callback: (suspend () -> Unit)? = null
    internal var job: Job? = null

    var enabled = true

    fun cancel() {
        callback = null
        remaining.set(0)
        if (job?.isActive == true) {
            job?.cancel()
        }
    }

    fun schedule(
        willExpireInMillis: Long,
        callback: suspend () -> Unit,
    ) {
        // Stops any earlier countdown first, so its callback cannot fire after this one replaces
        // it.
        job?.cancel()
        remaining.set(willExpireInMillis)
        this.callback = callback
        if (enabled) {
            job =
                CoroutineScope(coroutineContext).launch {
                    // Count down in interval steps until the remaining time is used up
                    while (remaining.get() > 0) {
                        delay(intervalMillis)
                        // With willExpireInMillis 250 and intervalMillis 100, remaining goes 250,
                        // 150, 50, -50, giving three delays, so the callback fires after 300 ms
                        // and the wait rounds up to whole intervals.
                        remaining.addAndGet(-intervalMillis)
                    }
                    callback()
                    // Clears the stored callback and remaining time once it has run, unless it
                    // scheduled again.
                    if (job === this.coroutineContext[Job]) cancel()
                }
        }
    }
}

package com.drabenex.xmediator.core.utils

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches [block]; a failure inside it is logged instead of reaching the scope. */
fun CoroutineScope.safeLaunch(block: suspend CoroutineScope.() -> Unit): Job = launch {
    try {
        block()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the job still cancels; only real failures are logged.
        throw e
    } catch (t: Throwable) {
        // The warning carries just the message; the stack trace goes to debug.
        XMediatorLogger.warning { t.warningMessage() }
        XMediatorLogger.debug { t.debugMessage() }
    }
}

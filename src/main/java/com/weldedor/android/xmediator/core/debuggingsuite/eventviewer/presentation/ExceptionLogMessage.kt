/*
 * Logs failures from event collection as errors in the debugging suite category. The message is
 * wrapped in a function object, so its text is built only when invoked.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import kotlinx.coroutines.CoroutineExceptionHandler

private class ExceptionLogMessage(
    private val e: Throwable,
) : Function0<String> {
    /**
     * A throwable with no message yields the text "null" here.
     */
    override fun invoke(): String = "Error getting latest events: ${e.message}"
}

/**
 * Logs what fails while the event viewer collects its events.
 */
internal class EventViewerExceptionHandler : CoroutineExceptionHandler by CoroutineExceptionHandler({ _, e ->
    XMediatorLogger.error(Category.debuggingSuite, ExceptionLogMessage(e))
})

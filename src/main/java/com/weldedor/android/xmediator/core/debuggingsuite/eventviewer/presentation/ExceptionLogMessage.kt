package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation

private class ExceptionLogMessage(
    private val e: Throwable,
) : Function0<String> {
    /**
     * Built lazily, so the message is only formatted when invoked.
     */
    override fun invoke(): String = "Error getting latest events: ${e.message}"
}

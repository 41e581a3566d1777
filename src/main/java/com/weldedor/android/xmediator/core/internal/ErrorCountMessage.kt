/*
 * Builds a log line when invoked, pairing the tracker's error count at that moment with the
 * received code.
 */
package com.weldedor.android.xmediator.core.internal

internal class ErrorCountMessage(
    private val errorTracker: ErrorTracker,
    private val errorCode: Int,
) : () -> String {
    override fun invoke(): String =
        "currentErrorCount: ${errorTracker.errorCount} - error code received: $errorCode"
}

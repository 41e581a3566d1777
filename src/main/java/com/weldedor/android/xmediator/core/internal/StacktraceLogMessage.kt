/*
 * Lazy log text listing the exception's stack frames one per line, without its message or cause.
 */
package com.weldedor.android.xmediator.core.internal

internal class StacktraceLogMessage(private val exception: Exception) : () -> String {
    override fun invoke(): String {
        return "Stacktrace: ${exception.stackTrace.joinToString(separator = "\n")}"
    }
}

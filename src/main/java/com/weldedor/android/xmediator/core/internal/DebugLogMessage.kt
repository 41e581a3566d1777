/*
 * Builds log text listing the exception's stack frames, one per line.
 */
package com.weldedor.android.xmediator.core.internal

class DebugLogMessage(private val exception: Exception) : () -> String {
    override fun invoke(): String =
        "Stacktrace: ${exception.stackTrace.joinToString("\n")}"
}

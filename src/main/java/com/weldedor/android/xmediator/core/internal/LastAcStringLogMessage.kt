/*
 * Supplies a log line reporting the last ACString it was given.
 */
package com.weldedor.android.xmediator.core.internal

internal class LastAcStringLogMessage(private val message: String) : () -> String {
    override fun invoke(): String {
        return "Inform last ACString: $message"
    }
}

/*
 * Builds a log message reporting the last TC string received.
 */
package com.weldedor.android.xmediator.core.internal

internal class TcStringLogMessage(private val tcString: String) : () -> String {
    override fun invoke(): String {
        return "Inform last TCString: $tcString"
    }
}

/*
 * Supplies a log message, built only when invoked, that reports the CMP automation result using
 * the status's message text.
 */
package com.weldedor.android.xmediator.core.internal

internal class CmpAutomationCompleteMessage(
    private val status: CMPAutomationResult.Status,
) : () -> String {
    override fun invoke(): String = "CMP Automation complete! Result: ${status.message}"
}

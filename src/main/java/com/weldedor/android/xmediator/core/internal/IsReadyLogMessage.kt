package com.weldedor.android.xmediator.core.internal

/**
 * Log text for a call checked against the loaded ad, e.g. "Called isReady".
 */
internal class IsReadyLogMessage(private val call: () -> String) : () -> String {
    /**
     * call is evaluated each time the text is built.
     */
    override fun invoke() = "Called ${call()}"
}

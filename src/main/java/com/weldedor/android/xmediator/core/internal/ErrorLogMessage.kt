package com.weldedor.android.xmediator.core.internal

internal class ErrorLogMessage(
    private val message: String,
) : () -> String {

    /**
     * Produces "Error: <message>".
     */
    override fun invoke() = "Error: $message"

}

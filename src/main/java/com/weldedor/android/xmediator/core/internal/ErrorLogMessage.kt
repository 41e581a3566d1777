/*
 * Lazy log message that puts "Error: " before the text; the exception constructor uses the
 * exception's message, which becomes "null" when absent.
 */
package com.weldedor.android.xmediator.core.internal

internal class ErrorLogMessage(
    private val message: String,
) : () -> String {

    constructor(exception: Exception) : this(exception.message.toString())

    override fun invoke() = "Error: $message"

}

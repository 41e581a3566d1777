package com.weldedor.android.xmediator.core.internal

/**
 * @suppress
 */
internal class ErrorLogMessage(private val exception: Exception) : () -> String {
    override fun invoke(): String = StringBuilder()
        .append("Error: ")
        .append(exception.message)
        .toString()
}

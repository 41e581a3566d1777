/*
 * Deferred log message that formats the exception after an "exception: " prefix, only when
 * invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class ExceptionMessage(private val exception: Exception) : () -> String {
    override fun invoke(): String {
        return ThrowableFormatter.format(exception, StringBuilder("exception: "))
    }
}

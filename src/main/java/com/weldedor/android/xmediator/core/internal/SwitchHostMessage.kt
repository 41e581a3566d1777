/*
 * Lazily builds the log message for trying to switch to the named main host, ending with a period.
 */
package com.weldedor.android.xmediator.core.internal

/**
 * @suppress
 */
internal class SwitchHostMessage(private val hostName: String) : () -> String {
    override fun invoke(): String = StringBuilder()
        .append("Trying to switch to main host ")
        .append(hostName)
        .append('.')
        .toString()
}

/*
 * Builds a log message listing the hosts about to be saved.
 */
package com.weldedor.android.xmediator.core.internal

class HostsLogMessage(private val hosts: List<String>) : () -> String {
    override fun invoke(): String {
        return "Saving new hosts $hosts"
    }
}

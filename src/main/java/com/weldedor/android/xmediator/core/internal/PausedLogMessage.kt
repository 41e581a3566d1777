/*
 * Builds, only when invoked, a log line saying the named adapter instance is paused.
 */
package com.weldedor.android.xmediator.core.internal

internal class PausedLogMessage(
    private val pausedInstance: AdapterInstance,
) : () -> String {
    override fun invoke() = "${pausedInstance.name} is now paused"
}

/*
 * Supplies a fixed log message saying the device is running low on memory.
 */
package com.weldedor.android.xmediator.core.internal

internal object TrimMemoryLogMessage2 : () -> String {
    override fun invoke(): String {
        return "TRIM_MEMORY_RUNNING_LOW: The device is running low on memory."
    }
}

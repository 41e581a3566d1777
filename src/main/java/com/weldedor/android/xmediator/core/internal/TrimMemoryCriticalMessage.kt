/*
 * Supplies a fixed log message for the critical running-memory trim level.
 */
package com.weldedor.android.xmediator.core.internal

object TrimMemoryCriticalMessage : () -> String {
    override fun invoke(): String {
        return "TRIM_MEMORY_RUNNING_CRITICAL: The device is running at a critical memory level."
    }
}

/*
 * Supplies a fixed log line warning that device memory is running moderately low.
 */
package com.weldedor.android.xmediator.core.internal

internal object TrimMemoryLogMessage : () -> String {
    override fun invoke(): String =
        "TRIM_MEMORY_RUNNING_MODERATE: The device is beginning to run low on memory."
}

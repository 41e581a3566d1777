/*
 * Supplies a log line with its message after a HealthTracker tag.
 */
package com.weldedor.android.xmediator.core.internal

internal class HealthTrackerLogMessage(private val message: String) : () -> String {
    override fun invoke(): String = "(HealthTracker) $message"
}

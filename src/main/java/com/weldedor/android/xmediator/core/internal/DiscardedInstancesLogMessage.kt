/*
 * Supplies a fixed log line for when no discarded instances are added.
 */
package com.weldedor.android.xmediator.core.internal

internal object DiscardedInstancesLogMessage : () -> String {
    override fun invoke(): String {
        return "Discarded cached instances repository - No discarded instances to add."
    }
}

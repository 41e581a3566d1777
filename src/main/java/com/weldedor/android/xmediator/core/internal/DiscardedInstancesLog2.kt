/*
 * Builds a lazy log message with the number of discarded instances, followed by each instance
 * formatted by DiscardedInstanceFormatter and joined with commas.
 */
package com.weldedor.android.xmediator.core.internal

internal class DiscardedInstancesLog2(
    private val discardedInstances: List<DiscardedInstance>,
) : () -> String {

    override fun invoke(): String =
        "Discarded cached instances repository - Reporting ${discardedInstances.size} discarded instances: " +
            discardedInstances.joinToString(transform = DiscardedInstanceFormatter)
}

/*
 * Lazy log message that gives the count of discarded instances being added, then each one
 * formatted by DiscardedInstanceFormatter and joined with ", ".
 */
package com.weldedor.android.xmediator.core.internal

internal class DiscardedInstancesLog(
    private val discardedInstances: List<DiscardedInstance>
) : () -> String {

    override fun invoke(): String {
        return "Discarded cached instances repository - Adding ${discardedInstances.size} discarded instances: ${
            discardedInstances.joinToString(transform = DiscardedInstanceFormatter)
        }"
    }

}
